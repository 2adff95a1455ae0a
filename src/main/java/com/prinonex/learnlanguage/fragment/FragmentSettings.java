/*
 * Builds the settings screen: it reads reminder, notification and language state from preferences,
 * shows that state in views, and attaches listeners that write changes back and schedule or cancel
 * the reminder through NotificationScheduler. The fields hold views that onCreateView looks up
 * once, plus the ReminderSettings that keep the reminder hour, minute and on/off flag, so every
 * listener and dialog depends on onCreateView having run first. The static helpers near the end
 * read and write language choices in separate preference files, so other classes can use them
 * without an instance. The screen also sets up consent handling through ConsentSDK and a banner ad
 * that is hidden when the device is offline.
 */
package com.prinonex.learnlanguage.fragment;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.ActivityPrivacy;
import com.prinonex.learnlanguage.model.Item;
import com.prinonex.learnlanguage.notification.AlarmReceiver;
import com.prinonex.learnlanguage.notification.NotificationScheduler;
import com.prinonex.learnlanguage.notification.ReminderSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentSettings extends Fragment {
    private LinearLayout Set_Time,Ly_policy,Languages,Ly_Rate;
    private TextView select_lang,txt_version,reminder_time,reminder_time_label,messageTxt;
    private SharedPreferences preferences;
    /**
     * Keeps the reminder hour, minute and enabled flag; the reminder switch, the Set_Time click
     * and the time picker all read it or write it.
     */
    private ReminderSettings reminderSettings;
    /**
     * Read only once in onCreateView to format the first label; later changes go
     * through reminderSettings and do not update this field or min.
     */
    private int hour;
    /**
     * Loaded from R.array.Languages; showSingleChoiceDialog pre-checks by indices 0 to 6 in the
     * order French, Spanish, German, Italian, Turkish, Russian, Arabic, so the array must keep
     * that order.
     */
    private String[] LangDialog;
    /**
     * single_choice_selected is cleared each time the language dialog opens and then holds the
     * name tapped in that dialog, or null if none was tapped.
     */
    private String single_choice_selected,single_choice_selected_code;
    /**
     * Stays null until initConsentSDK runs in onCreateView; checkConsent and the consent button
     * both need it set.
     */
    private ConsentSDK consentSDK = null;
    private View  view;
    private int min;
    private ImageView ic_timer;
    private AdView adView;
    private ClipboardManager myClipboard;
    private SwitchCompat reminderSwitch,push_switch;
    public FragmentSettings() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Same default preference file as preferences below; the "SetTime" key is written only by
        // the time picker.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        reminderSettings = new ReminderSettings(getContext());
        preferences =  PreferenceManager.getDefaultSharedPreferences(getContext());
        // Declared final so the push switch listener can capture it and write through it.
        final SharedPreferences.Editor editor = preferences.edit();
        LangDialog = getResources().getStringArray(R.array.Languages);
        myClipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        //initializing the variables
        Set_Time = view.findViewById(R.id.Set_Time);
        Ly_policy = view.findViewById(R.id.Ly_policy);
        Languages = view.findViewById(R.id.Languages);
        Ly_Rate = view.findViewById(R.id.Ly_Rate);
        select_lang = view.findViewById(R.id.select_lang);
        txt_version = view.findViewById(R.id.txt_version);
        reminder_time = view.findViewById(R.id.reminder_time);
        reminder_time_label = view.findViewById(R.id.reminder_time_label);
        ic_timer = view.findViewById(R.id.ic_timer);
        reminderSwitch = view.findViewById(R.id.timerSwitch);
        push_switch = view.findViewById(R.id.push_switch);
        hour = reminderSettings.get_hour();
        min = reminderSettings.get_min();
        // "SetTime" exists only once a time has been picked in the dialog, so until then a
        // placeholder string is shown instead of reminderSettings's default hour and minute.
        if(sharedPreferences.contains("SetTime")) {
            reminder_time.setText(getFormatedTime(hour, min));
        }else{
            reminder_time.setText(getContext().getResources().getString(R.string.time_noti_content));
        }
        //setting the on/off value of switch
        reminderSwitch.setChecked(reminderSettings.getReminderStatus());
        if(!reminderSettings.getReminderStatus()) {
            // An alpha of 0.4 dims the time label to show the reminder is off; the listeners
            // switch between 0.4 and 1.
            reminder_time.setAlpha(0.4f);
        }
        //alarm initialization when the switch is turned on manually after restarting the application
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reminderSettings.setReminderStatus(isChecked);
                if (isChecked) {
                    NotificationScheduler.setReminder(getContext(), AlarmReceiver.class, reminderSettings.get_hour(), reminderSettings.get_min());
                    reminder_time.setAlpha(1f);
                } else {
                    NotificationScheduler.cancelReminder(getContext(), AlarmReceiver.class);
                    reminder_time.setAlpha(0.4f);
                }
            }
        });

        // The switch starts unchecked when the key is missing or stored as false.
        if (preferences.contains("NotificationPref")&&preferences.getBoolean("NotificationPref", false)) {
            push_switch.setChecked(true);
        }else{
            push_switch.setChecked(false);
        }
        // On first run no flag is stored, so checking the switch is posted to run after the
        // listener below is attached; the change event it fires then writes NotificationPref=true,
        // which makes notifications on by default.
        if (!preferences.contains("NotificationPref")) {
            push_switch.post(new Runnable() {
                @Override
                public void run() {
                    push_switch.setChecked(true);
                }
            });
        }
        // Stores the switch state; apply() writes in the background and does not report failures.
        push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("NotificationPref",true);
                    editor.apply();
                }else{
                    editor.putBoolean("NotificationPref",false);
                    editor.apply();
                }
            }
        });
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reminderSettings.setReminderStatus(isChecked);
                if (isChecked) {
                    NotificationScheduler.setReminder(getContext(), AlarmReceiver.class, reminderSettings.get_hour(), reminderSettings.get_min());
                    reminder_time.setAlpha(1f);
                } else {
                    NotificationScheduler.cancelReminder(getContext(), AlarmReceiver.class);
                    reminder_time.setAlpha(0.4f);
                }
            }
        });
        Set_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the reminder is off, clicks on the time row do nothing, so the time can
                // only change while the reminder is enabled.
                if (reminderSettings.getReminderStatus()) {
                    showTimePickerDialog(reminderSettings.get_hour(), reminderSettings.get_min());
                }
            }
        });
        //Set Language
        String choice = GetSaveChoice(getContext());
        if (choice != "0") {
            select_lang.setText(choice);
        }else{
            select_lang.setText("No language selected");
        }

        Languages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Opens the language picker; the label is updated only when OK is pressed with a pick.
            showSingleChoiceDialog();
            }
        });

        //Open Privacy activity
        Ly_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy screen as a separate activity on top of the host activity.
                Intent MIntent = new Intent(getActivity(), ActivityPrivacy.class);
                startActivity(MIntent);
            }
        });

        // The version text is the resource label followed by a fixed number, not read from the
        // package.
        txt_version.setText(getResources().getString(R.string.version)+" 1.0.0");
        // Rate Application
        Ly_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app first; if no activity handles that scheme,
                // ActivityNotFoundException falls back to the same details page opened as a web
                // address.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });

        // The SDK must be built before checkConsent is called; the result callback is empty, so
        // the check has no effect on this screen.
        initConsentSDK(getActivity());
        consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown) {
            }
        });

        messageTxt = view.findViewById(R.id.message);
        // Only users inside the EEA get the consent button; its starting label reflects whether
        // consent is currently personalized.
        if (ConsentSDK.isUserLocationWithinEea(getActivity())) {
            String title = ConsentSDK.isConsentPersonalized(getActivity()) ? "Personalize" : "Non-Personalize";
            view.findViewById(R.id.consent_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for consent again and writes the outcome into messageTxt once the
                    // callback arrives.
                    consentSDK.requestConsent(new ConsentSDK.ConsentStatusCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown, int userPrefersAdFree) {
                            String title = "";
                            // Maps userPrefersAdFree as 1 to personalized, 0 to non-personalized
                            // and -1 to an error text; any other value leaves the title empty.
                            switch (userPrefersAdFree) {
                                case 1:
                                    title = "Personalized";
                                    break;
                                case 0:
                                    title = "Non-Personalize";
                                    break;
                                case -1:
                                    title = "Error accrued";
                                    break;
                            }
                            messageTxt.setText(title);
                        }
                    });

                }
            });
            messageTxt.setText(title);


        } else {
            // Outside the EEA the button is hidden and only an explanation is shown.
            messageTxt.setText(getString(R.string.user_not_within_eea_msg));
            view.findViewById(R.id.consent_setting_btn).setVisibility(View.GONE);
        }
        // Set The Ads Banner
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is sent whether or not a network exists; CheckAds then only controls
        // whether the banner is visible.
        adView.loadAd(adRequest);
        CheckAds();

        return view;
    }
    //Language Dialog
    private void showSingleChoiceDialog() {
        // The item that is pre-checked matches the saved language name, for example saved "German"
        // checks index 2, and -1 checks nothing; pre-checking does not set single_choice_selected,
        // so pressing OK without a tap saves nothing.
        single_choice_selected = null;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        if (GetSaveChoice(getContext()).equals("French")) {
            dialog.setSingleChoiceItems(LangDialog, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else if (GetSaveChoice(getContext()).equals("Spanish")) {
            dialog.setSingleChoiceItems(LangDialog, 1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else if (GetSaveChoice(getContext()).equals("German")) {
            dialog.setSingleChoiceItems(LangDialog, 2, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else if (GetSaveChoice(getContext()).equals("Italian")) {
            dialog.setSingleChoiceItems(LangDialog, 3, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else if (GetSaveChoice(getContext()).equals("Turkish")) {
            dialog.setSingleChoiceItems(LangDialog, 4, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else if (GetSaveChoice(getContext()).equals("Russian")) {
            dialog.setSingleChoiceItems(LangDialog, 5, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else if (GetSaveChoice(getContext()).equals("Arabic")) {
            dialog.setSingleChoiceItems(LangDialog, 6, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        } else {
            dialog.setSingleChoiceItems(LangDialog, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    single_choice_selected = LangDialog[which];
                }
            });
        }
        // OK saves the display name in "SaveLang", its code in "SaveLangSecondLangCode" and shows
        // the name; for example "Turkish" stores the code "tur".
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // nothing was picked in the list
                if (single_choice_selected == null) {
                    return;
                }
                SaveChoice(single_choice_selected);
                SaveChoiceSecondLangCode(getLangCode(single_choice_selected),getActivity().getApplicationContext());
                select_lang.setText(single_choice_selected);
            }
        });
        // A null listener means Cancel only dismisses the dialog; the next opening clears any
        // tapped pick.
        dialog.setNegativeButton("CANCEL", null);
        dialog.show();
    }

    /**
     * Maps a display name from LangDialog to a code; Turkish and Russian give three-letter codes
     * and the rest give two-letter codes. Any other string, including the "0" default, maps to
     * "fr".
     */
    public static String getLangCode(String language){
        String code;
        switch (language){
            case "French" :
                code = "fr";
                break;
            case "Spanish" :
                code = "es";
                break;
            case "German" :
                code = "de";
                break;
            case "Italian" :
                code = "it";
                break;
            case "Turkish" :
                code = "tur";
                break;
            case "Russian" :
                code = "rus";
                break;
            case "Arabic" :
                code = "ar";
                break;
            default:
                code = "fr";
                break;
        }
        return code;
    }

    /**
     * Selects the item's text for the given language name using the same names as getLangCode;
     * unknown names fall back to the French text.
     */
    public static String getTextFromLang(Item item, String language){
        String text;
        switch (language){
            case "French" :
                text = item.getFr();
                break;
            case "Spanish" :
                text = item.getEs();
                break;
            case "German" :
                text = item.getDe();
                break;
            case "Italian" :
                text = item.getIt();
                break;
            case "Turkish" :
                text = item.getTur();
                break;
            case "Russian" :
                text = item.getRus();
                break;
            case "Arabic" :
                text = item.getAr();
                break;
            default:
                text = item.getFr();
                break;
        }
        return text;
    }

    /**
     * Writes to the same file and key as the static SaveChoice below, but uses the fragment's
     * context, so it needs the fragment to be attached.
     */
    private void SaveChoice(String chosen_item) {
        SharedPreferences myPrefss = getContext().getSharedPreferences("SaveLang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefss.edit();
        editor.putString("ChoiceLang", chosen_item);
        editor.apply();
    }

    public static void SaveChoice(String chosen_item, Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefss.edit();
        editor.putString("ChoiceLang", chosen_item);
        editor.apply();
    }

    /**
     * Returns "0" when no choice has been saved; callers compare against that value.
     */
    public static String GetSaveChoice(Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLang", Context.MODE_PRIVATE);
        return myPrefss.getString("ChoiceLang", "0");
    }

    /**
     * Each pair of save and get helpers uses its own preferences file and key, so a rename on one
     * side must be repeated on the other.
     */
    public static void SaveChoiceFirstLang(String chosen_item, Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLangFirstChoice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefss.edit();
        editor.putString("ChoiceLangFirstChoice", chosen_item);
        editor.apply();
    }

    public static String GetSaveChoiceFirstLang(Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLangFirstChoice", Context.MODE_PRIVATE);
        // The default "0" means no first language has been stored.
        return myPrefss.getString("ChoiceLangFirstChoice", "0");
    }

    public static void SavePrimaryLangChoice(Boolean chosen_item, Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SavePrimaryLangChoice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefss.edit();
        editor.putBoolean("ChoiceLangPrimary", chosen_item);
        editor.apply();
    }

    /**
     * Defaults to true when nothing has been saved.
     */
    public static Boolean GetPrimaryLangChoice(Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SavePrimaryLangChoice", Context.MODE_PRIVATE);
        return myPrefss.getBoolean("ChoiceLangPrimary", true);
    }

    public static void SaveChoiceFirstLangCode(String chosen_item, Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLangFirstLangCode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefss.edit();
        editor.putString("FirstChoiceLangCode", chosen_item);
        editor.apply();
    }

    public static String GetSaveChoiceFirstLangCode(Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLangFirstLangCode", Context.MODE_PRIVATE);
        // Defaults to "fr", matching getLangCode's fallback.
        return myPrefss.getString("FirstChoiceLangCode", "fr");
    }

    public static void SaveChoiceSecondLangCode(String chosen_item, Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLangSecondLangCode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefss.edit();
        editor.putString("ChoiceLangCode", chosen_item);
        editor.apply();
    }

    public static String GetSaveChoiceSecondLangCode(Context context) {
        SharedPreferences myPrefss = context.getSharedPreferences("SaveLangSecondLangCode", Context.MODE_PRIVATE);
        // Defaults to "fr", the same code getLangCode returns for unknown names, so an unset value
        // and a French choice look the same.
        return myPrefss.getString("ChoiceLangCode", "fr");
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false. Needs the fragment to be attached, because it calls getActivity().
     */
    public boolean isInternetAvailable(){
        ConnectivityManager CManager   =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NInfo = CManager.getActiveNetworkInfo();
        if (NInfo!=null&&NInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    /**
     * Runs once during onCreateView, so the banner's visibility does not change if connectivity
     * changes later.
     */
    private void CheckAds(){
        if(isInternetAvailable()){
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * First you need to initialize the consent sdk like this
     */
    private void initConsentSDK(Context context) {
        // Builds the SDK with a test device id, a log tag, and the privacy policy address and
        // publisher id taken from string resources.
        consentSDK = new ConsentSDK.Builder(context)
                .addTestDeviceId("your device id from logcat") // Add your test device id  Or remove this line
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag.  optional
                .addPrivacyPolicy(getResources().getString(R.string.PrivacyPolicyURL)) // Add your privacy policy url
                .addPublisherId(getResources().getString(R.string.PublisherID)) // Add your admob publisher id
                .build();
    }
    /**
     * The picker uses a 12-hour clock (is24HourView is false) and opens at the given hour and
     * minute.
     */
    private void showTimePickerDialog(int initHour, int initMin) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final View dialogView = getLayoutInflater().inflate(R.layout.timepicker_header, null);
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Order matters: the new hour and minute are stored in
                        // reminderSettings before setReminder reads them back.
                        reminderSettings.set_hour(hourOfDay);
                        reminderSettings.set_min(minute);
                        reminder_time.setText(getFormatedTime(hourOfDay, minute));
                        NotificationScheduler.setReminder(getActivity(), AlarmReceiver.class, reminderSettings.get_hour(), reminderSettings.get_min());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Setting "SetTime" makes the next onCreateView show the stored time
                        // instead of the placeholder.
                        editor.putBoolean("SetTime",true);
                        editor.apply();
                    }
                }, initHour, initMin, false);
        dialog.setCustomTitle(dialogView);
        dialog.show();
    }

    /**
     * Builds "hour:min" without zero-padding, parses it with the 24-hour pattern HH:mm, then
     * reformats it in 12-hour form; for example hour 19 and min 30 gives "07:30 PM" in an English
     * locale. If parsing fails, the exception is printed and an empty string is returned.
     */
    public String getFormatedTime(int hour, int min){
        String time = hour + ":" + min;
        String stringDate = "";
        try {
            SimpleDateFormat tf = new SimpleDateFormat("HH:mm", getCurrentLocale());
            Date d = tf.parse(time);
            tf.applyPattern("hh:mm a");
            stringDate = tf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringDate;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Locale getCurrentLocale(){
        // From API 24 on, configurations hold a list of locales and the first one is used; earlier
        // versions only have the single deprecated locale field.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            return getResources().getConfiguration().locale;
        }
    }


}
