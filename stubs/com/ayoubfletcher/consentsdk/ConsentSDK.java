/*
 * Stand-in for ConsentSDK, the ad consent library (not served here). Whether the user is within
 * the EEA follows the country of the device's locale; requestConsent asks with a two-choice
 * dialog and keeps the answer in preferences.
 */
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {

    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO",
            "SK", "SI", "ES", "SE");
    private static final String PERSONALIZED = "personalized";

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public interface ConsentStatusCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int userPrefersAdFree);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These builder settings are ignored in this stub, while the library passes them to
         * Google's consent check and form.
         */
        public Builder addTestDeviceId(String deviceId) {
            return this;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public void checkConsent(ConsentCallback callback) {
        // Answers at once from the device locale in this stub, while the library first asks
        // Google's consent service where the user is.
        callback.onResult(isUserLocationWithinEea(context));
    }

    /** Asks for personalized (1) or non-personalized (0) ads and calls back with the answer. */
    public void requestConsent(final ConsentStatusCallback callback) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"Personalized ads", "Non-personalized ads"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean personalized = which == 0;
                        prefs(context).edit().putBoolean(PERSONALIZED, personalized).apply();
                        callback.onResult(isUserLocationWithinEea(context), personalized ? 1 : 0);
                    }
                })
                .show();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return EEA_COUNTRIES.contains(context.getResources().getConfiguration().locale.getCountry());
    }

    public static boolean isConsentPersonalized(Context context) {
        return prefs(context).getBoolean(PERSONALIZED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ConsentSDK", Context.MODE_PRIVATE);
    }
}
