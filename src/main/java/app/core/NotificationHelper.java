/*
 * Builds the app's three kinds of notification and schedules the alarms that later announce them.
 * scheduleNotifications registers the channel, then sets a reminder alarm chosen by a counter in
 * AppPreferences and, when energy is below its maximum, an alarm for when it should be full; both
 * broadcast to NotificationReceiver with a notification id. Each builder makes a collapsed custom
 * view with a random subtitle and, if expanded notifications are on and a suitable level image
 * exists and is unfinished, adds a big view with that image and a random text pair.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.coloring.book.stories.R;
import com.jalsario.premium.coloring.book.App;
import com.jalsario.premium.coloring.book.api.AmazonApi;
import com.jalsario.premium.coloring.book.model.BaseStory;
import com.jalsario.premium.coloring.book.model.DataManager;
import com.jalsario.premium.coloring.book.receiver.NotificationReceiver;
import com.jalsario.premium.coloring.book.ui.activity.LoadingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class NotificationHelper {

    public static void init() {
    }

    /**
     * All three builders post to this channel id, so on API 26 and above the channel must exist
     * before they are shown; scheduleNotifications creates it before setting any alarm.
     */
    private static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = App.getInstance().getString(R.string.notification_channel_name);
            String description = App.getInstance().getString(R.string.notification_channel_description);
            // This id must match the one passed to every NotificationCompat.Builder below, or the
            // notifications would target a channel that was never created.
            String channelId = "mias_story";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = App.getInstance().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Returns the energy notification; the collapsed view is always set, and the expanded view
     * only when every check below passes.
     */
    public static Notification buildEnergyNotification() {
        // Seeded with the current time, it picks the subtitle and the index of the top and bottom
        // text pair.
        Random rnd = new Random(System.currentTimeMillis());

        Intent startActivityIntent = new Intent(App.getInstance(), LoadingActivity.class);
        // The launched activity receives these extras, so the id tells it which notification was
        // tapped and the analytics name labels the event.
        startActivityIntent.putExtra("notification_id_key", getEnergyNotificationId());
        startActivityIntent.putExtra("from_reminder", true);
        startActivityIntent.putExtra("notification_analytics_name_key", "EnergyNotification");

        String[] subtitles = App.getInstance().getResources().getStringArray(R.array.notification_energy_subtitle);

        // The back stack puts the parent activities under LoadingActivity, so pressing back after
        // a tap leads into the app rather than out of it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(startActivityIntent);
        // The request code is the notification id, so each notification type keeps its own pending
        // intent and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent resultPendingIntent = getContentIntent(stackBuilder, getEnergyNotificationId());

        RemoteViews collapsedView;

        collapsedView = new RemoteViews(App.getInstance().getPackageName(),
                R.layout.view_collapsed_energy_notification);

        collapsedView.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        collapsedView.setTextViewText(R.id.title, App.getInstance().getString(
                R.string.app_name));
        // The subtitle array must be non-empty, because nextInt needs a positive bound.
        collapsedView.setTextViewText(R.id.subtitle, subtitles[rnd.nextInt(subtitles.length)]);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance(), "mias_story")
                .setSmallIcon(R.drawable.icon_push_cb)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setOngoing(true)
                .setCustomContentView(collapsedView);

        // Each guard below returns the collapsed-only notification as soon as one piece is
        // missing: the remote flag, the last started story, its last notification level, the
        // level's image file, or an unfinished level.
        if (!AppPreferences.isShowExpandedNotifications()) {
            return notificationBuilder.build();
        }

        String storyId = AppPreferences.getLastStartedStory();
        if (storyId == null) {
            return notificationBuilder.build();
        }

        String level = AppPreferences.getLastNotificationLevel(storyId);
        if (level == null) {
            return notificationBuilder.build();
        }

        final File file = AppFiles.getImageFile(level);
        if (!file.exists() || DataManager.getInstance().isGameFinished(level)) {
            return notificationBuilder.build();
        }

        String[] texts = App.getInstance().getResources().getStringArray(R.array.notification_energy_top_text);
        String[] texts2 = App.getInstance().getResources().getStringArray(R.array.notification_energy_bottom_text);
        // One index selects both the top and the bottom text, so the two arrays are read as pairs
        // and the bottom one must be at least as long as the top one.
        int index = rnd.nextInt(texts.length);

        RemoteViews expandedView;
        expandedView = new RemoteViews(App.getInstance().getPackageName(),
                R.layout.expanded_notification_view);

        expandedView.setImageViewBitmap(R.id.image, BitmapFactory.decodeFile(file.getAbsolutePath()));
        expandedView.setTextViewText(R.id.topText, texts[index]);
        expandedView.setTextViewText(R.id.bottomText, texts2[index]);

        notificationBuilder.setCustomBigContentView(expandedView);

        return notificationBuilder.build();
    }

    /**
     * Ids 1, 2 and 3 are used at once as notification ids, intent extras and pending intent
     * request codes, so they must stay distinct.
     */
    public static int getEnergyNotificationId() {
        return 2;
    }

    /**
     * The mutability flag is required when targeting API 31 and above, and FLAG_UPDATE_CURRENT
     * keeps one pending intent per request code with its extras replaced.
     */
    private static PendingIntent getContentIntent(TaskStackBuilder stackBuilder, int id) {
        return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private static PendingIntent getBroadcastPendingIntent(Intent broadcastIntent, int id) {
        return PendingIntent.getBroadcast(
                App.getInstance(), id, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same structure as the energy builder, but with the reminder message arrays and the plain
     * collapsed layout, and without being ongoing.
     */
    public static Notification buildReminderNotification() {
        Random rnd = new Random(System.currentTimeMillis());

        String[] subtitles = App.getInstance().getResources().getStringArray(R.array.reminder_energy_messages);

        Intent startActivityIntent = new Intent(App.getInstance(), LoadingActivity.class);
        startActivityIntent.putExtra("notification_id_key", getReminderNotificationId());
        startActivityIntent.putExtra("from_reminder", true);

        RemoteViews collapsedView = new RemoteViews(App.getInstance().getPackageName(),
                R.layout.collapsed_notification_view);
        // Although it is set after the view is created, the extra is in place before the intent
        // goes to the stack builder below, which is what matters.
        startActivityIntent.putExtra("notification_analytics_name_key", "RemindNotificationShown");


        collapsedView.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        collapsedView.setTextViewText(R.id.title, App.getInstance().getString(
                R.string.app_name));
        collapsedView.setTextViewText(R.id.subtitle, subtitles[rnd.nextInt(subtitles.length)]);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(startActivityIntent);
        PendingIntent resultPendingIntent = getContentIntent(stackBuilder, getReminderNotificationId());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance(), "mias_story")
                .setSmallIcon(R.drawable.icon_push_cb)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setCustomContentView(collapsedView);


        if (!AppPreferences.isShowExpandedNotifications()) {
            return notificationBuilder.build();
        }

        String storyId = AppPreferences.getLastStartedStory();
        if (storyId == null) {
            return notificationBuilder.build();
        }

        String level = AppPreferences.getLastNotificationLevel(storyId);
        if (level == null) {
            return notificationBuilder.build();
        }

        File file = AppFiles.getImageFile(level);
        if (!file.exists() || DataManager.getInstance().isGameFinished(level)) {
            return notificationBuilder.build();
        }

        String[] texts = App.getInstance().getResources().getStringArray(R.array.notification_reminder_energy_top_text);
        String[] texts2 = App.getInstance().getResources().getStringArray(R.array.notification_reminder_energy_bottom_text);
        int index = rnd.nextInt(texts.length);

        RemoteViews expandedView = new RemoteViews(App.getInstance().getPackageName(),
                R.layout.expanded_notification_view);

        expandedView.setImageViewBitmap(R.id.image, BitmapFactory.decodeFile(file.getAbsolutePath()));
        expandedView.setTextViewText(R.id.topText, texts[index]);
        expandedView.setTextViewText(R.id.bottomText, texts2[index]);

        notificationBuilder.setCustomBigContentView(expandedView);

        return notificationBuilder.build();
    }

    public static int getReminderNotificationId() {
        return 3;
    }

    /**
     * Builds the story reminder whose expanded content depends on the campaign counter; counter
     * values other than 0 and 1 fall out of the switch and give the collapsed view only.
     */
    public static Notification buildStoryReminderNotification() {
        Random rnd = new Random(System.currentTimeMillis());
        String[] subtitles = App.getInstance().getResources().getStringArray(R.array.reminder_messages);

        Intent startActivityIntent = new Intent(App.getInstance(), LoadingActivity.class);
        startActivityIntent.putExtra("notification_id_key", getStoryReminderNotificationId());
        startActivityIntent.putExtra("from_reminder", true);
        startActivityIntent.putExtra("notification_analytics_name_key", "RemindNotificationShown");

        RemoteViews collapsedView = new RemoteViews(App.getInstance().getPackageName(),
                R.layout.collapsed_notification_view);

        collapsedView.setImageViewResource(R.id.icon, R.mipmap.ic_launcher);
        collapsedView.setTextViewText(R.id.title, App.getInstance().getString(
                R.string.app_name));
        collapsedView.setTextViewText(R.id.subtitle, subtitles[rnd.nextInt(subtitles.length)]);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(LoadingActivity.class);
        stackBuilder.addNextIntent(startActivityIntent);
        PendingIntent resultPendingIntent = getContentIntent(stackBuilder, getStoryReminderNotificationId());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance(), "mias_story")
                .setSmallIcon(R.drawable.icon_push_cb)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setCustomContentView(collapsedView);

        if (!AppPreferences.isShowExpandedNotifications()) {
            return notificationBuilder.build();
        }

        // The counter is only read here; scheduleReminderAlarm reads the same value to decide when
        // this notification is due.
        int campaign = AppPreferences.getReminderNotificationCounter();

        String storyId;
        String level;
        File file;
        String[] texts;
        String[] texts2;
        RemoteViews expandedView;
        int index;
        switch (campaign) {
            // Campaign 0 prefers the level the player last started and shows its preview file with
            // the first text set.
            case 0:
                storyId = AppPreferences.getLastStartedStory();
                if (storyId == null) {
                    return notificationBuilder.build();
                }

                level = AppPreferences.getLastStartedLevel(storyId);
                texts = App.getInstance().getResources().getStringArray(R.array.notification_reminder_1_top_text);
                texts2 = App.getInstance().getResources().getStringArray(R.array.notification_reminder_1_bottom_text);

                // Fall back to the last notification level when the started level is missing or finished
                boolean useStartedLevel = true;

                // For example, if the started level is already finished, the last notification
                // level of the same story is used instead, with its full image and the second text
                // set; if it is also missing, the collapsed view is returned.
                if (level == null || DataManager.getInstance().isGameFinished(level)) {
                    level = AppPreferences.getLastNotificationLevel(storyId);
                    if (level == null) {
                        return notificationBuilder.build();
                    }
                    useStartedLevel = false;
                    texts = App.getInstance().getResources().getStringArray(R.array.notification_reminder_2_top_text);
                    texts2 = App.getInstance().getResources().getStringArray(R.array.notification_reminder_2_bottom_text);
                }

                // The started level shows its preview file, while the fallback level shows its
                // image file.
                if (useStartedLevel) {
                    file = AppFiles.getPreviewFile(level);
                } else {
                    file = AppFiles.getImageFile(level);
                }
                // The finished check runs again here because the fallback level has not been
                // tested yet.
                if (!file.exists() || DataManager.getInstance().isGameFinished(level)) {
                    return notificationBuilder.build();
                }

                index = rnd.nextInt(texts.length);

                expandedView = new RemoteViews(App.getInstance().getPackageName(),
                        R.layout.expanded_notification_view);

                expandedView.setImageViewBitmap(R.id.image, BitmapFactory.decodeFile(file.getAbsolutePath()));
                expandedView.setTextViewText(R.id.topText, texts[index]);
                expandedView.setTextViewText(R.id.bottomText, texts2[index]);

                notificationBuilder.setCustomBigContentView(expandedView);
                break;
            // Campaign 1 advertises a different story from the last started one, using the second
            // text set.
            case 1:
                storyId = AppPreferences.getLastStartedStory();
                if (storyId == null) {
                    return notificationBuilder.build();
                }

                // A null or empty story list leaves nothing to show, so only the collapsed view is
                // returned.
                ArrayList<BaseStory> stories = AmazonApi.getInstance().loadStoryList();
                if (stories == null || stories.size() == 0) {
                    return notificationBuilder.build();
                }

                String levelStr = null;
                // Takes the first story in list order, skipping the last started one, that has a
                // recorded notification level; with stories A, B and C and A last started, B is
                // used if it has a level, otherwise C.
                for (BaseStory _story : stories) {
                    if (!_story.getId().equals(storyId)) {
                        levelStr = AppPreferences.getLastNotificationLevel(_story.getId());
                        if (levelStr != null) {
                            break;
                        }
                    }
                }

                if (levelStr == null) {
                    return notificationBuilder.build();
                }

                file = AppFiles.getImageFile(levelStr);
                if (!file.exists() || DataManager.getInstance().isGameFinished(levelStr)) {
                    return notificationBuilder.build();
                }
                texts = App.getInstance().getResources().getStringArray(R.array.notification_reminder_2_top_text);
                texts2 = App.getInstance().getResources().getStringArray(R.array.notification_reminder_2_bottom_text);
                index = rnd.nextInt(texts.length);

                expandedView = new RemoteViews(App.getInstance().getPackageName(),
                        R.layout.expanded_notification_view);

                expandedView.setImageViewBitmap(R.id.image, BitmapFactory.decodeFile(file.getAbsolutePath()));
                expandedView.setTextViewText(R.id.topText, texts[index]);
                expandedView.setTextViewText(R.id.bottomText, texts2[index]);

                notificationBuilder.setCustomBigContentView(expandedView);
                break;
        }

        return notificationBuilder.build();
    }

    public static int getStoryReminderNotificationId() {
        return 1;
    }

    /**
     * Sets one alarm for the moment energy should be back at its maximum; at full energy nothing
     * is scheduled.
     */
    private static void scheduleEnergyAlarm(AlarmManager alarmManager) {
        int energy = EnergyManager.getInstance().getEnergy();
        int maxEnergy = EnergyManager.getInstance().getMaxEnergy();
        if (energy >= maxEnergy) {
            return;
        }

        Intent broadcastIntent = new Intent(App.getInstance(), NotificationReceiver.class);
        broadcastIntent.putExtra(NotificationReceiver.notificationIdExtra, getEnergyNotificationId());

        int leftEnergy = maxEnergy - energy;
        // Each missing point takes one restore interval, so energy 3 of 5 gives 2 intervals from
        // now.
        long duration = leftEnergy * EnergyManager.getInstance().getEnergyRestoreInterval();

        PendingIntent pendingIntent = getBroadcastPendingIntent(broadcastIntent, getEnergyNotificationId());

        // Fire when the energy is expected to be fully restored
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + duration, pendingIntent);
    }

    /**
     * The channel is created first so it exists before any alarm fires; if no alarm manager is
     * available, nothing is scheduled but the channel still exists.
     */
    public static void scheduleNotifications() {
        createNotificationChannel();
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        scheduleReminderAlarm(alarmManager);
        scheduleEnergyAlarm(alarmManager);
    }

    /**
     * Picks the next reminder time from the campaign counter without changing the counter; any
     * value other than 0, 1 or 2 schedules nothing.
     */
    public static void scheduleReminderAlarm(AlarmManager alarmManager) {
        Intent broadcastIntent;
        PendingIntent pendingIntent;
        Calendar time;
        int notificationId;
        int campaign = AppPreferences.getReminderNotificationCounter();
        switch (campaign) {
            case 0:
                broadcastIntent = new Intent(App.getInstance(), NotificationReceiver.class);
                notificationId = NotificationHelper.getStoryReminderNotificationId();
                broadcastIntent.putExtra(NotificationReceiver.notificationIdExtra, notificationId);

                time = Calendar.getInstance();
                // Only the day and hour are changed, so minutes and seconds keep their current
                // values: a call at 09:42:10 schedules 17:42:10 the next day.
                time.add(Calendar.DAY_OF_YEAR, 1);
                time.set(Calendar.HOUR_OF_DAY, 17);

                pendingIntent = getBroadcastPendingIntent(broadcastIntent, notificationId);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);

                break;
            case 1:
                broadcastIntent = new Intent(App.getInstance(), NotificationReceiver.class);
                // Campaigns 0 and 1 share id 1, so scheduling either one replaces a pending alarm
                // of the other.
                notificationId = NotificationHelper.getStoryReminderNotificationId();
                broadcastIntent.putExtra(NotificationReceiver.notificationIdExtra, notificationId);

                time = Calendar.getInstance();
                time.add(Calendar.DAY_OF_YEAR, 1);
                time.set(Calendar.HOUR_OF_DAY, 17);
                // Here the minute is fixed as well, giving 17:30 plus the current seconds on the
                // next day.
                time.set(Calendar.MINUTE, 30);

                pendingIntent = getBroadcastPendingIntent(broadcastIntent, notificationId);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);

                break;
            case 2:
                broadcastIntent = new Intent(App.getInstance(), NotificationReceiver.class);
                // Campaign 2 uses id 3, the id of buildReminderNotification, two days ahead at 18
                // with the current minutes and seconds.
                notificationId = NotificationHelper.getReminderNotificationId();
                broadcastIntent.putExtra(NotificationReceiver.notificationIdExtra, notificationId);

                time = Calendar.getInstance();
                time.add(Calendar.DAY_OF_YEAR, 2);
                time.set(Calendar.HOUR_OF_DAY, 18);

                pendingIntent = getBroadcastPendingIntent(broadcastIntent, notificationId);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);

                break;
        }
    }
}
