/*
 * Robolectric tests for the word list activity, each starting it on the Animals category (id 3)
 * with Spanish saved as the language choice. They check the list contents, the search filter and
 * its empty state, the intents sent on a tap, and what the row buttons do to the database, the
 * clipboard and the share chooser.
 */
package com.prinonex.learnlanguage.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.prinonex.learnlanguage.AppTest;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.fragment.FragmentSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivtyItemsTest extends AppTest {

    private ActivtyItems activity;
    private RecyclerView list;

    @Before
    public void openAnimals() {
        // Saved before the start so the rows show the chosen language; with Spanish the first row
        // reads "chien" and "perro".
        FragmentSettings.SaveChoice("Spanish", app());
        Intent intent = new Intent(app(), ActivtyItems.class)
                .putExtra("CategoryID", "3").putExtra("CategoryName", "Animals");
        activity = start(ActivtyItems.class, intent);
        list = activity.findViewById(R.id.List);
    }

    /**
     * Rows are the RecyclerView's attached children, so only rows laid out on screen can be read.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The search widget is the action view of the toolbar menu's search item, not a view found by
     * id in the layout.
     */
    private SearchView searchView() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void listsEveryWordOfTheCategoryInBothLanguagesAndOpensTheTappedOne() {
        assertEquals("Animals", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("chien", text(0, R.id.Text));
        assertEquals("perro", text(0, R.id.Body));

        // Tapping row 2 opens the details pager at page 2, so the position passes through
        // unchanged.
        list.getChildAt(2).performClick();
        DetailsActivity details = follow(activity, DetailsActivity.class);
        assertEquals(2, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void searchFiltersInAnyLanguageShowsNoResultAndOpensTheFilteredWord() {
        View noResult = activity.findViewById(R.id.noResult);
        // Passing false submits nothing, so the filter follows the typed text; "gat" matches one
        // Animals word, whose French text is "chat".
        searchView().setQuery("gat", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals("chat", text(0, R.id.Text));

        list.getChildAt(0).performClick();
        // While filtered, the intent carries the search mode, the query and the position within
        // the filtered list, here 0.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Search", opened.getStringExtra("type"));
        assertEquals("gat", opened.getStringExtra("getQuery"));
        assertEquals(0, opened.getIntExtra("ItemID", -1));

        // A query that matches nothing empties the list and shows the noResult view.
        searchView().setQuery("xyz", false);
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noResult.getVisibility());
    }

    @Test
    public void rowButtonsToggleTheFavouriteCopyAndShareTheEnglishWord() {
        View row = list.getChildAt(1);
        // Row 1 is "cat": the first tap stores it as a favourite and shows the addFav toast, and
        // the second tap clears it.
        row.findViewById(R.id.Fav).performClick();
        // A separate helper on the same database file sees the activity's writes.
        DatabaseHelper db = new DatabaseHelper(app());
        db.openDataBase();
        assertEquals("cat", db.getFavorite().get(0).getEn());
        assertEquals(app().getString(R.string.addFav), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.Fav).performClick();
        assertTrue(db.getFavorite().isEmpty());

        row.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("cat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.Share).performClick();
        // Share starts the chooser from the application context, so it is read from the
        // application's shadow; the send intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("cat", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
