/*
 * Tests the word details activity, started with a mode in "type", category 1 and a start position
 * in "ItemID". They cover the pager's start page, the two speech engines and their languages, and
 * the speak, copy, previous and next buttons. They also cover favourite toggling in both modes and
 * the ads: every fifth action shows the interstitial, and the banner is hidden without a network.
 */
package com.prinonex.learnlanguage.activity.details;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.prinonex.learnlanguage.AppTest;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.data.DatabaseHelper;
import com.prinonex.learnlanguage.fragment.FragmentSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends AppTest {

    /**
     * Category 1 is the colours category, with five words, "rouge" at 0, "bleu" at 1 and "vert" at
     * 2.
     */
    private DetailsActivity open(String type, int itemId) {
        Intent intent = new Intent(app(), DetailsActivity.class)
                .putExtra("type", type).putExtra("CategoryID", "1").putExtra("ItemID", itemId);
        return start(DetailsActivity.class, intent);
    }

    /**
     * Robolectric never finishes engine setup on its own; calling the stored init listener with
     * SUCCESS stands in for it, so each engine's language can be checked.
     */
    private static void init(TextToSpeech tts) {
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void pagesTheCategoryFromTheTappedWordAndSpeaksBothLanguages() {
        // German is saved as the choice and "de" as the second language code, and both locales are
        // marked available, so the first engine speaks French and the second German.
        FragmentSettings.SaveChoice("German", app());
        FragmentSettings.SaveChoiceSecondLangCode("de", app());
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        DetailsActivity activity = open("Normal", 2);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Colours", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        init(activity.ttsFirstLang);
        init(activity.ttsSecondLang);
        assertEquals("fr", shadowOf(activity.ttsFirstLang).getCurrentLanguage().getLanguage());
        assertEquals("de", shadowOf(activity.ttsSecondLang).getCurrentLanguage().getLanguage());

        // Play speaks the current word's French text, "vert" on page 2; the page's own buttons
        // speak each language, and Copy takes the English "green".
        activity.findViewById(R.id.Play).performClick();
        assertEquals("vert", shadowOf(activity.ttsFirstLang).getLastSpokenText());
        View page = pager.getChildAt(0);
        page.findViewById(R.id.speakFirst).performClick();
        assertEquals("vert", shadowOf(activity.ttsFirstLang).getLastSpokenText());
        page.findViewById(R.id.speakSecond).performClick();
        assertEquals("grün", shadowOf(activity.ttsSecondLang).getLastSpokenText());

        activity.findViewById(R.id.Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("green", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void prevStopsAtTheFirstWordAndNextWrapsToIt() {
        DetailsActivity activity = open("Normal", 0);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Prev at position 0 stays there but still speaks the word, "rouge".
        activity.findViewById(R.id.Prev).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("rouge", shadowOf(activity.ttsFirstLang).getLastSpokenText());

        // Next from the last page, 4, wraps to 0; a further Next moves to 1 and speaks "bleu".
        pager.setCurrentItem(4);
        activity.findViewById(R.id.Next).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.Next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("bleu", shadowOf(activity.ttsFirstLang).getLastSpokenText());
    }

    @Test
    public void favouriteButtonTogglesTheWordInTheDatabase() {
        DetailsActivity activity = open("Normal", 3);
        DatabaseHelper db = new DatabaseHelper(app());
        db.openDataBase();
        // The word at position 3, "white", becomes the only favourite.
        activity.findViewById(R.id.Fav).performClick();
        assertEquals("white", db.getFavorite().get(0).getEn());

        // In favourites mode, position 0 is that same word, so its Fav button clears the flag.
        DetailsActivity favourites = open("Favorites", 0);
        assertEquals(app().getString(R.string.nav_fav),
                ((TextView) favourites.findViewById(R.id.toolbar_title)).getText().toString());
        favourites.findViewById(R.id.Fav).performClick();
        assertTrue(db.getFavorite().isEmpty());
    }

    @Test
    public void everyFifthActionShowsTheLoadedInterstitialAndTheBannerNeedsANetwork() {
        DetailsActivity activity = open("Normal", 0);
        // The private interstitial field is read by reflection so the test can see whether an ad
        // is loaded.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        // adCount is reset to 0 before each test and adShow is 5, so four actions leave the ad
        // waiting; the fifth shows it, after which it no longer reports loaded.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.Fav).performClick();
        }
        assertTrue(interstitial.isLoaded());
        activity.findViewById(R.id.Fav).performClick();
        assertFalse(interstitial.isLoaded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // With the active network removed before a new activity opens, that activity hides its
        // banner.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open("Normal", 0).findViewById(R.id.adView).getVisibility());
    }
}
