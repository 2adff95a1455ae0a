package com.prinonex.learnlanguage.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the daily reminder's hour, minute and on/off state; before a time is picked the reminder
 * is set for 9:00, and it is off until switched on.
 */
public class ReminderSettings {

    private final SharedPreferences prefs;

    public ReminderSettings(Context context) {
        prefs = context.getSharedPreferences("Reminder", Context.MODE_PRIVATE);
    }

    public int get_hour() {
        return prefs.getInt("hour", 9);
    }

    public int get_min() {
        return prefs.getInt("min", 0);
    }

    public void set_hour(int hour) {
        prefs.edit().putInt("hour", hour).apply();
    }

    public void set_min(int min) {
        prefs.edit().putInt("min", min).apply();
    }

    public boolean getReminderStatus() {
        return prefs.getBoolean("status", false);
    }

    public void setReminderStatus(boolean status) {
        prefs.edit().putBoolean("status", status).apply();
    }
}
