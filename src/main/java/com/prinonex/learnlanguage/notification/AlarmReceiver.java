/*
 * Receives the alarm broadcast that NotificationScheduler sets up and posts a notification that
 * opens MainActivity. On Android 8 and later it first registers the notification channel, because
 * a notification on an unregistered channel is not shown. Registering an id that already exists on
 * each broadcast leaves that channel in place.
 */
package com.prinonex.learnlanguage.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.prinonex.learnlanguage.R;
import com.prinonex.learnlanguage.activity.MainActivity;

/** Posts the daily reminder, which opens the app when tapped. */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Shares its request code with the scheduler's alarm, but one is an activity PendingIntent
        // and the other a broadcast, so the two never match.
        PendingIntent open = PendingIntent.getActivity(context, NotificationScheduler.DAILY_REMINDER_REQUEST_CODE,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Using the request code as the notification id makes a new reminder replace one still
        // showing instead of adding a second; auto-cancel removes it when tapped.
        manager.notify(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
