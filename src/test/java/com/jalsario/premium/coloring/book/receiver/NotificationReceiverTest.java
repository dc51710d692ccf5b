/*
 * Runs the notification alarms end to end under Robolectric.
 * NotificationHelper.scheduleNotifications arms alarms on the shadow AlarmManager, fire sends an
 * alarm's PendingIntent and runs the main looper, and the shadow NotificationManager is then
 * checked for the posted notification. The tests cover the story reminder, the energy alarm after
 * energy is spent, and the absence of any reminder while notifications are turned off.
 */
package com.jalsario.premium.coloring.book.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import app.core.AppPreferences;
import app.core.EnergyManager;
import app.core.NotificationHelper;

@RunWith(AppTestRunner.class)
public class NotificationReceiverTest {

    /**
     * Both managers are taken from the application, and the shadows below inspect those same
     * system services.
     */
    private final AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

    /** The alarm goes off: its broadcast reaches the receiver the manifest declares. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        PendingIntent operation = alarm.operation;
        // The alarm must name NotificationReceiver explicitly; send delivers the intent, and
        // idling the main looper lets the receiver run.
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(operation).getSavedIntent().getComponent().getClassName());
        operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReminderAlarmPostsTheStoryReminderAndArmsTheNextOne() throws Exception {
        NotificationHelper.scheduleNotifications();
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // With no energy spent, exactly one alarm is armed: the reminder.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();

        fire(reminder);

        ShadowNotificationManager notifications = shadowOf(notificationManager);
        Notification notification = notifications.getNotification(NotificationHelper.getStoryReminderNotificationId());
        assertNotNull(notification);
        // The reminder goes to the channel with the id mias_story, and that channel exists once
        // the reminder has been posted.
        assertEquals("mias_story", notification.getChannelId());
        assertNotNull(notificationManager.getNotificationChannel("mias_story"));
        // The reminder counter rises to 1, and another alarm is armed for the next reminder.
        assertEquals(1, AppPreferences.getReminderNotificationCounter());
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void spentEnergyArmsTheEnergyAlarmThatTellsWhenItIsFull() throws Exception {
        // Three points are spent, so the energy alarm falls due when all three are back.
        EnergyManager.getInstance().spendEnergy(3);
        long before = System.currentTimeMillis();
        NotificationHelper.scheduleNotifications();

        ShadowAlarmManager.ScheduledAlarm energyAlarm = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // the reminders go off tomorrow at 17:00 at the earliest, 17 hours or more from now
            if (alarm.getTriggerAtMs() < before + 60 * 60 * 1000L) {
                energyAlarm = alarm;
            }
        }
        assertNotNull(energyAlarm);
        // The expected trigger is the time read before scheduling plus three restore intervals,
        // with 5 s allowed for the gap between that reading and the scheduling.
        assertEquals(before + 3 * EnergyManager.getInstance().getEnergyRestoreInterval(), energyAlarm.getTriggerAtMs(), 5000);

        fire(energyAlarm);

        Notification notification = shadowOf(notificationManager).getNotification(NotificationHelper.getEnergyNotificationId());
        // The energy notification uses the same channel as the reminder.
        assertEquals("mias_story", notification.getChannelId());
    }

    @Test
    public void nothingIsPostedWhileNotificationsAreOff() throws Exception {
        // With notifications off an alarm is still armed and can fire, but the receiver posts no
        // reminder.
        AppPreferences.setNotificationsEnabled(false);
        NotificationHelper.scheduleNotifications();
        fire(shadowOf(alarmManager).getNextScheduledAlarm());
        assertNull(shadowOf(notificationManager).getNotification(NotificationHelper.getStoryReminderNotificationId()));
    }
}
