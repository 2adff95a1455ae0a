/*
 * Tests the settings tab of MainActivity under Robolectric. It covers the language dialog, the
 * daily reminder alarm and the notification it posts, and the notifications switch. It also covers
 * the rate, privacy and version rows, the EEA consent row and FragmentSettings' static preference
 * helpers. openSettings starts a new activity and switches to the settings tab, keeping the
 * activity and the fragment's root view in fields that the other helpers read, so it must run
 * before them. Calling it again on a new activity checks that a choice was stored rather than only
 * shown.
 */
package com.prinonex.learnlanguage.fragment;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinonex.learnlanguage.AppTest;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.ActivityPrivacy;
import com.prinonex.learnlanguage.activity.MainActivity;
import com.prinonex.learnlanguage.model.Item;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentSettingsTest extends AppTest {

    private MainActivity main;
    /**
     * Set by openSettings and replaced on each call, so text() and the click helpers always work
     * on the newest screen.
     */
    private View view;

    private void openSettings() {
        main = start(MainActivity.class, null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_settings);
        idle();
        view = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String text(int id) {
        // Fails with a cast error if the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private AlertDialog openLanguageDialog() {
        view.findViewById(R.id.Languages).performClick();
        idle();
        // Returns whatever dialog was shown last, so it relies on the Languages click opening a
        // support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ScheduledAlarm onlyAlarm() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Demanding exactly one alarm means that setting a new time must replace the scheduled
        // alarm, not add a second.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    /**
     * Reads the trigger time in the default time zone. The time must also lie in the future, so a
     * 09:00 alarm made at 10:00 only passes when scheduled for the next day; the alarm must repeat
     * every day.
     */
    private static void assertDailyAt(int hour, int minute, ScheduledAlarm alarm) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    @Test
    public void languageDialogPreChecksTheSavedLanguageAndOkSavesThePickAndItsCode() {
        // Saved before the screen opens, so the row and the dialog start from it.
        FragmentSettings.SaveChoice("German", app());
        openSettings();
        assertEquals("German", text(R.id.select_lang));
        AlertDialog dialog = openLanguageDialog();
        ListView languages = dialog.getListView();
        assertEquals(7, languages.getCount());
        // Position 2 is German and position 4 Turkish, the same order as the names in
        // languageHelpersMapNamesToCodesAndTexts.
        assertEquals(2, languages.getCheckedItemPosition());

        // Clicking position 4 only changes the pick; nothing is stored until OK is pressed.
        languages.performItemClick(null, 4, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Turkish", FragmentSettings.GetSaveChoice(app()));
        // OK stores the code along with the name, and Turkish's code is the three-letter "tur".
        assertEquals("tur", FragmentSettings.GetSaveChoiceSecondLangCode(app()));
        assertEquals("Turkish", text(R.id.select_lang));
    }

    @Test
    public void okWithNothingPickedSavesNothing() {
        openSettings();
        assertEquals("No language selected", text(R.id.select_lang));
        AlertDialog dialog = openLanguageDialog();
        // With nothing saved, no row is checked, so OK has no pick to store.
        assertEquals(-1, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The stored choice stays the default "0", and the row keeps its placeholder text.
        assertEquals("0", FragmentSettings.GetSaveChoice(app()));
        assertEquals("No language selected", text(R.id.select_lang));
    }

    @Test
    public void reminderSwitchSchedulesOrCancelsTheDailyAlarmAndThePickerOnlyOpensWhileOn() {
        openSettings();
        view.findViewById(R.id.Set_Time).performClick();
        // While the reminder switch is off, Set_Time opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        ((SwitchCompat) view.findViewById(R.id.timerSwitch)).setChecked(true);
        // Switching on at once schedules one daily alarm at the default 09:00.
        assertDailyAt(9, 0, onlyAlarm());

        view.findViewById(R.id.Set_Time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(19, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 19:30 is shown in 12-hour form as "07:30 PM", and the same alarm is moved to 19:30.
        assertEquals("07:30 PM", text(R.id.reminder_time));
        assertDailyAt(19, 30, onlyAlarm());

        ((SwitchCompat) view.findViewById(R.id.timerSwitch)).setChecked(false);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Switching off cancels the alarm, leaving none scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        openSettings();
        // A new settings screen still shows 07:30 PM, so the chosen time is stored apart from the
        // switch state.
        assertEquals("07:30 PM", text(R.id.reminder_time));
    }

    @Test
    public void theAlarmPostsTheReminderThatOpensTheApp() throws PendingIntent.CanceledException {
        openSettings();
        ((SwitchCompat) view.findViewById(R.id.timerSwitch)).setChecked(true);
        // Sending the alarm's PendingIntent does what the alarm would do when it fires; the
        // pending work run afterwards must post the reminder.
        onlyAlarm().operation.send();
        idle();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.reminder_text), shadowOf(reminder).getContentText().toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        // Tapping the posted reminder is set to open MainActivity.
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void notificationsSwitchTurnsItselfOnAtFirstRunAndStoresItsState() {
        openSettings();
        SwitchCompat push = view.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        // The read uses false as its default, so true here proves a stored value rather than a
        // fallback.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("NotificationPref", false));
        push.setChecked(false);
        // This read uses true as its default, so false proves that unchecking stored the new
        // state.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("NotificationPref", true));
        openSettings();
        assertFalse(((SwitchCompat) view.findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void privacyRateAndVersionRows() {
        openSettings();
        assertEquals("Version 1.0.0", text(R.id.txt_version));
        view.findViewById(R.id.Ly_Rate).performClick();
        // The rate row first opens the store page through a market: link.
        assertEquals(Uri.parse("market://details?id=com.prinonex.learnlanguage"),
                shadowOf(main).getNextStartedActivity().getData());

        // Without a store app the same page opens in the browser.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.prinonex.learnlanguage");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, starting an activity that nothing resolves fails, so the market link
        // fails and only the registered web link can open.
        shadowOf(app()).checkActivities(true);
        view.findViewById(R.id.Ly_Rate).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
        // Turned off again so later activity starts in this test are not checked.
        shadowOf(app()).checkActivities(false);

        view.findViewById(R.id.Ly_policy).performClick();
        // The privacy row opens ActivityPrivacy, whose window text must contain the policy string.
        ActivityPrivacy privacy = follow(main, ActivityPrivacy.class);
        assertTrue(shadowOf(privacy.getWindow().getDecorView()).innerText().contains(app().getString(R.string.privacy_policy)));
        privacy.onSupportNavigateUp();
        // Up navigation finishes the privacy screen.
        assertTrue(privacy.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaTheConsentButtonIsHidden() {
        openSettings();
        assertEquals(app().getString(R.string.user_not_within_eea_msg), text(R.id.message));
        // With the US locale the screen shows the outside-EEA message and removes the consent
        // button from the layout.
        assertEquals(View.GONE, view.findViewById(R.id.consent_setting_btn).getVisibility());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void insideTheEeaTheConsentButtonAsksAndShowsTheAnswer() {
        openSettings();
        // With a German locale and no answer stored, the row reads "Non-Personalize".
        assertEquals("Non-Personalize", text(R.id.message));
        view.findViewById(R.id.consent_setting_btn).performClick();
        // Item 0 of the consent dialog is the personalized choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Personalized", text(R.id.message));
        openSettings();
        // The text right after answering ("Personalized") differs from the text a new screen shows
        // for the stored answer ("Personalize").
        assertEquals("Personalize", text(R.id.message));
    }

    @Test
    public void languageHelpersMapNamesToCodesAndTexts() {
        // The trailing "0" is the unset value, which maps to French's code and text, the same as
        // "French".
        String[] names = {"French", "Spanish", "German", "Italian", "Turkish", "Russian", "Arabic", "0"};
        String[] codes = {"fr", "es", "de", "it", "tur", "rus", "ar", "fr"};
        String[] texts = {"rouge", "rojo", "rot", "rosso", "kırmızı", "красный", "أحمر", "rouge"};
        // Arguments run id, English, then French, Spanish, German, Italian, Turkish, Russian and
        // Arabic, then category name and favourite flag, matching the order of texts.
        Item red = new Item(1, "red", "rouge", "rojo", "rot", "rosso", "kırmızı", "красный", "أحمر", "Colours", "0");
        for (int i = 0; i < names.length; i++) {
            assertEquals(codes[i], FragmentSettings.getLangCode(names[i]));
            assertEquals(texts[i], FragmentSettings.getTextFromLang(red, names[i]));
        }
    }

    @Test
    public void languageChoicesAreSavedAndReadBackWithTheirDefaults() {
        assertEquals("0", FragmentSettings.GetSaveChoice(app()));
        assertEquals("0", FragmentSettings.GetSaveChoiceFirstLang(app()));
        assertTrue(FragmentSettings.GetPrimaryLangChoice(app()));
        assertEquals("fr", FragmentSettings.GetSaveChoiceFirstLangCode(app()));
        // Before anything is saved, the names read "0", the primary flag true and both codes "fr".
        assertEquals("fr", FragmentSettings.GetSaveChoiceSecondLangCode(app()));

        FragmentSettings.SaveChoice("Arabic", app());
        FragmentSettings.SaveChoiceFirstLang("Italian", app());
        FragmentSettings.SavePrimaryLangChoice(false, app());
        FragmentSettings.SaveChoiceFirstLangCode("it", app());
        FragmentSettings.SaveChoiceSecondLangCode("ar", app());
        assertEquals("Arabic", FragmentSettings.GetSaveChoice(app()));
        assertEquals("Italian", FragmentSettings.GetSaveChoiceFirstLang(app()));
        assertFalse(FragmentSettings.GetPrimaryLangChoice(app()));
        assertEquals("it", FragmentSettings.GetSaveChoiceFirstLangCode(app()));
        // Each value is read back as saved, so no setter overwrites another key.
        assertEquals("ar", FragmentSettings.GetSaveChoiceSecondLangCode(app()));
    }
}
