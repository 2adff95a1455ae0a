/*
 * Drives the random-words tab of MainActivity with German saved as the second language. The test
 * pages through the ViewPager, presses Play on each page and reads what the first-language
 * TextToSpeech last spoke through Robolectric's shadow. It checks that the pager holds all 15
 * words, that the 15 presses speak 15 different texts and that the spoken text is the one in the
 * Text view. The second engine must take the saved code "de" once its init listener reports
 * success.
 */
package com.prinonex.learnlanguage.fragment;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.prinonex.learnlanguage.AppTest;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FragmentRandomTest extends AppTest {

    @Test
    public void pagesRandomWordsAndPlaySpeaksTheShownOneWithTheSavedLanguages() {
        FragmentSettings.SaveChoice("German", app());
        // Both are saved before the activity starts, so they are in place when the screen is
        // built.
        FragmentSettings.SaveChoiceSecondLangCode("de", app());
        MainActivity main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_random);
        // Pending work must run before the lookup so the fragment put in by the tab switch is in
        // the container.
        idle();
        FragmentRandom random = (FragmentRandom) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewPager pager = random.getView().findViewById(R.id.viewPager);
        assertEquals(15, pager.getAdapter().getCount());

        Set<String> words = new HashSet<>();
        for (int i = 0; i < 15; i++) {
            pager.setCurrentItem(i);
            idle();
            random.getView().findViewById(R.id.Play).performClick();
            // Each page is made current before Play is pressed, so a distinct spoken text per page
            // shows that Play speaks that page's word.
            words.add(shadowOf(random.ttsFirstLang).getLastSpokenText());
        }
        assertEquals(15, words.size());

        pager.setCurrentItem(0);
        idle();
        random.getView().findViewById(R.id.Play).performClick();
        // Back on page 0, the spoken text must equal the Text view of the pager's first child.
        assertEquals(((TextView) pager.getChildAt(0).findViewById(R.id.Text)).getText().toString(),
                shadowOf(random.ttsFirstLang).getLastSpokenText());
        // German has to be marked available in the shadow engine before init, or the language
        // cannot be set.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        // The init callback is fired by hand with SUCCESS; afterwards the engine's language must
        // be the saved "de".
        shadowOf(random.ttsSecondLang).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("de", shadowOf(random.ttsSecondLang).getCurrentLanguage().getLanguage());
    }
}
