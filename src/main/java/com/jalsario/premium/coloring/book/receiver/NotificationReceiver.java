/*
 * Handles an alarm broadcast by building and posting one of three notifications, chosen by the
 * integer id carried in the intent. Nothing happens when notifications are disabled in
 * preferences. For the story-reminder and reminder ids, it also increments a stored reminder
 * counter and asks NotificationHelper to schedule the next reminder alarm through the system
 * AlarmManager.
 */
package com.jalsario.premium.coloring.book.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsario.premium.coloring.book.App;

import app.core.AppPreferences;
import app.core.NotificationHelper;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Extra key under which senders store the notification id. It is a mutable static, so senders
     * and this receiver must agree on its value.
     */
    public static String notificationIdExtra = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning here also skips the counter update and the rescheduling below, so no further
        // reminder alarm is set from this broadcast.
        if (!AppPreferences.isNotificationsEnabled()) {
            return;
        }

        // A missing extra yields 0. An id matching none of the three helper ids leaves
        // notification null, so nothing is posted.
        int id = intent.getIntExtra(notificationIdExtra, 0);
        
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        if (id == NotificationHelper.getEnergyNotificationId()) notification = NotificationHelper.buildEnergyNotification();
        else if (id == NotificationHelper.getStoryReminderNotificationId()) notification = NotificationHelper.buildStoryReminderNotification();
        else if (id == NotificationHelper.getReminderNotificationId()) notification = NotificationHelper.buildReminderNotification();

        if (id == NotificationHelper.getStoryReminderNotificationId() || 
            id == NotificationHelper.getReminderNotificationId()) {
            // The counter is read, incremented and written back before the next alarm is set. For
            // example, a stored 2 becomes 3. The energy id skips this block.
            int reminderCount = AppPreferences.getReminderNotificationCounter() + 1;
            AppPreferences.setReminderNotificationCounter(reminderCount);
            
            // Reschedule
            AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                NotificationHelper.scheduleReminderAlarm(alarmManager);
            }
        }

        // The id also serves as the posting id, so a later notification with the same id replaces
        // one still on screen.
        if (manager != null && notification != null) {
            manager.notify(id, notification);
        }
    }
}
