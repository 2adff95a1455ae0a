/*
 * Schedules and cancels a once-a-day broadcast through AlarmManager. Both paths build the
 * broadcast PendingIntent the same way, from one request code and the receiver class. So
 * cancelReminder matches the alarm that setReminder set only when it is given the same receiver.
 */
package com.prinonex.learnlanguage.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationScheduler {

    public static final int DAILY_REMINDER_REQUEST_CODE = 100;

    /** Sets a daily alarm at the next hour:min that broadcasts to receiver, replacing any earlier one. */
    public static void setReminder(Context context, Class<?> receiver, int hour, int min) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, min);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to tomorrow: at 10:30, a request for 9:00 fires at
        // 9:00 the next day, while 11:00 fires today.
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DATE, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repetition lets the system shift delivery to batch alarms; setting an equal
        // PendingIntent replaces an alarm already set.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                reminderIntent(context, receiver));
    }

    public static void cancelReminder(Context context, Class<?> receiver) {
        PendingIntent pendingIntent = reminderIntent(context, receiver);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        // Cancelling the PendingIntent too means it no longer exists once the alarm is gone.
        pendingIntent.cancel();
    }

    private static PendingIntent reminderIntent(Context context, Class<?> receiver) {
        return PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
