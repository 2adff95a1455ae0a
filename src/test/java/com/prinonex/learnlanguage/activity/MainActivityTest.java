/*
 * Tests the launcher: which fragment each bottom navigation item shows, how a category row renders
 * and opens its words, and how the favourites list reacts both to flags set directly in the
 * database and to unfavouring a row. Each test starts a fresh MainActivity, and one restarts it
 * after saving a language choice so the screens use that choice.
 */
package com.prinonex.learnlanguage.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinonex.learnlanguage.AppTest;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.details.DetailsActivity;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.fragment.FragmentCategory;
import com.prinonex.learnlanguage.fragment.FragmentFavorites;
import com.prinonex.learnlanguage.fragment.FragmentRandom;
import com.prinonex.learnlanguage.fragment.FragmentSettings;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    private MainActivity main;

    @Before
    public void startApp() {
        main = start(MainActivity.class, null);
    }

    /**
     * The fragment currently in the container, as MainActivity.show placed it.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * setSelectedItemId triggers the navigation listener; idling runs the committed transaction
     * before the fragment is read.
     */
    private Fragment select(int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        return shown();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheCategoriesAndTheBottomNavigationShowsEachScreen() {
        assertTrue(shown() instanceof FragmentCategory);
        assertTrue(select(R.id.nav_random) instanceof FragmentRandom);
        assertTrue(select(R.id.nav_fav) instanceof FragmentFavorites);
        // The title follows the title of the selected menu item.
        assertEquals(main.getString(R.string.nav_fav), main.getTitle().toString());
        assertTrue(select(R.id.nav_settings) instanceof FragmentSettings);
        assertTrue(select(R.id.nav_categories) instanceof FragmentCategory);
    }

    @Test
    public void categoryRowShowsImageAndBothNamesAndOpensItsWords() throws InterruptedException {
        FragmentSettings.SaveChoice("German", app());
        // Restarted so the category screen is rebuilt with German saved; row 1 then shows
        // "Nombres" and "Zahlen".
        main = start(MainActivity.class, null);
        View row = ((RecyclerView) shown().getView()).getChildAt(1);
        assertEquals("Nombres", text(row, R.id.Text));
        assertEquals("Zahlen", text(row, R.id.Body));
        ImageView image = row.findViewById(R.id.Image);
        // The image loads on another thread, so the loop sleeps and drains the main looper up to
        // 100 times, about two seconds, until a drawable arrives.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());

        row.performClick();
        ActivtyItems items = follow(main, ActivtyItems.class);
        // The category's English name, Numbers, becomes the word list title, and the French text
        // of its first word is "un".
        assertEquals("Numbers", text(items.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("un", text(((RecyclerView) items.findViewById(R.id.List)).getChildAt(0), R.id.Text));
    }

    @Test
    public void favouritesListEveryFavouriteWithItsCategoryAndUnfavouringRemovesIt() {
        DatabaseHelper db = new DatabaseHelper(app());
        // UpdateFav opens the database itself, so no openDataBase is needed; ids 2 and 12 come
        // back ordered by id, with row 0 showing "bleu" and row 1 belonging to Animals.
        db.UpdateFav(1, 2);
        db.UpdateFav(1, 12);
        // Selecting the tab after setting the flags lets the onResume query include them.
        RecyclerView list = (RecyclerView) select(R.id.nav_fav).getView();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("bleu", text(list.getChildAt(0), R.id.Text));
        assertEquals(": Animals", text(list.getChildAt(1), R.id.Category));

        // Row 1 opens the details in favourites mode at page 1, titled with the favourites label.
        list.getChildAt(1).performClick();
        DetailsActivity details = follow(main, DetailsActivity.class);
        assertEquals(main.getString(R.string.nav_fav), text(details.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewPager)).getCurrentItem());

        // Unfavouring row 0 updates the shown list after idling, and the favourite left in the
        // database is the cat.
        list.getChildAt(0).findViewById(R.id.Fav).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // getFavorite reads through the handle that openDataBase stores, so that call must come
        // before the query.
        db.openDataBase();
        assertEquals("cat", db.getFavorite().get(0).getEn());
    }
}
