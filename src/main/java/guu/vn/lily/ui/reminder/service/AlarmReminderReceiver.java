/*
 * Schedules, cancels and delivers the app's alarm-driven notifications. Each scheduling method
 * builds a broadcast back to this receiver carrying an id in the "Lily_Reminder_ID" extra and uses
 * that id as the PendingIntent request code, then enables BootReminderReceiver. When the alarm
 * fires, onReceive reads the id and shows a notification for one of three reserved ids (daily
 * diary, period, ovulation) or for the stored reminder with that id. The three built-in
 * notifications save their show time in preferences, and the matching scheduler returns early when
 * that time falls on today. cancelAlarm disables the boot receiver only once no alarm for any
 * known id remains.
 */
package guu.vn.lily.ui.reminder.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.format.DateUtils;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.reminder.ReminderEditActivity;
import guu.vn.lily.ui.splash.SplashActivity;
import guu.vn.lily.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AlarmReminderReceiver extends WakefulBroadcastReceiver {

    /**
     * Overwritten by every scheduling or cancel call, so they hold only the most recent manager
     * and PendingIntent built by this instance.
     */
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    DatabaseManager databaseManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fetched on every broadcast, because the system may create a new receiver instance for
        // each one.
        databaseManager = LilyApplication.getDatabaseManager();

        if (intent.getExtras() != null) {

            // A broadcast that has extras but no id yields 0, which falls through to the
            // stored-reminder lookup below.
            int reminderId = intent.getIntExtra(
                    "Lily_Reminder_ID", 0);

            // The three negative ids are reserved for the built-in alerts; -988 and -989 share one
            // handler, which chooses the text by id.
            switch (reminderId) {
                // Chu ky NLTT
                case -989:
                    showCycleNotification(context, reminderId);
                    break;
                case -988:
                    showCycleNotification(context, reminderId);
                    break;
                case -987:
                    showDiaryNotification(context);
                    break;
                default:
                    // Any other id is treated as a stored reminder; if none is found, no
                    // notification is shown.
                    Reminder reminder = databaseManager.getRemind(reminderId);
                    if (reminder != null) {

                        String content_title = reminder.getTitle();
                        String content_text = reminder.getNote();
                        Intent i = new Intent(context, ReminderEditActivity.class);
                        i.putExtra("Lily_Reminder_ID", reminderId);
                        // The reminder id doubles as the request code, so each reminder keeps its
                        // own editor intent, and FLAG_UPDATE_CURRENT refreshes the extras of an
                        // existing one.
                        PendingIntent pi = PendingIntent.getActivity(context, reminderId, i, PendingIntent.FLAG_UPDATE_CURRENT);
                        showNotification(context, content_title, content_text, pi);
                    }
                    break;
            }

        }
    }

    /**
     * Schedules a one-shot alarm for a wall-clock time by turning it into an elapsed-realtime
     * trigger: if the target is 10:30 and it is now 10:00, diffTime is 1,800,000 ms and the alarm
     * is set for elapsedRealtime() + 1,800,000.
     */
    public void setAlarm(Context context, Calendar calendar, int id) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, AlarmReminderReceiver.class);
        i.putExtra("Lily_Reminder_ID", id);
        // Alarms are matched by PendingIntent, so calling again with the same id cancels the
        // previous intent and its alarm is replaced.
        pendingIntent = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_CANCEL_CURRENT);
        long currentTime = java.util.Calendar.getInstance().getTimeInMillis();
        long diffTime = calendar.getTimeInMillis() - currentTime;

        // ELAPSED_REALTIME is the non-wakeup alarm type, so delivery may wait until the device is
        // awake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diffTime, pendingIntent);

        // The boot receiver is enabled because scheduled alarms are cleared on reboot and must be
        // set again from stored data.
        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Same conversion as setAlarm, but the alarm repeats every el milliseconds after the first
     * trigger.
     */
    public void setRepeatAlarm(Context context, Calendar calendar, int id, long el) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReminderReceiver.class);
        intent.putExtra("Lily_Reminder_ID", id);
        pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        long currentTime = java.util.Calendar.getInstance().getTimeInMillis();
        long diffTime = calendar.getTimeInMillis() - currentTime;

        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diffTime, el, pendingIntent);

        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context, int id) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, AlarmReminderReceiver.class);
        // Flags 0 and no extras still match the scheduled PendingIntent, since intent extras are
        // not part of the match, only the target and request code.
        pendingIntent = PendingIntent.getBroadcast(context, id, i, 0);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself stops the FLAG_NO_CREATE check in hasPendingAlarm
        // from still finding this id.
        pendingIntent.cancel();
        // The boot receiver stays on while any other alarm is still scheduled.
        if (hasPendingAlarm(context))
            return;

        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * With FLAG_NO_CREATE, getBroadcast returns null instead of creating an intent, so a non-null
     * result means some alarm for that id still exists.
     */
    private static boolean hasPendingAlarm(Context context) {
        for (int id : alarmIds()) {
            Intent i = new Intent(context, AlarmReminderReceiver.class);
            if (PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_NO_CREATE) != null)
                return true;
        }
        return false;
    }

    /** The alarms are broadcasts keyed by id: the three built-in alerts and each stored reminder. */
    private static List<Integer> alarmIds() {
        // The list is mutable so stored reminder ids can be appended after the reserved ones.
        List<Integer> ids = new ArrayList<>(Arrays.asList(-987, -988, -989));
        for (Reminder reminder : LilyApplication.getDatabaseManager().getReminds())
            ids.add(reminder.getID());
        return ids;
    }

    /**
     * Cancels the alarm for every reserved and stored id; the catch around each cancel lets the
     * loop go on if one call throws.
     */
    public static void cancelAllAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int id : alarmIds()) {
            Intent i = new Intent(context, AlarmReminderReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, id, i, 0);
            try {
                am.cancel(pi);
            } catch (Exception e) {
            }
        }
    }


    public void setNotifyDiaryDaily(Context context) {
        // Returns early if the diary notification already showed today; showDiaryNotification
        // saves this timestamp.
        long lastTime = PreferenceHelper.with(context).getLong("lily_daily_notify_showed", 0L);
        if (lastTime > 0 && DateUtils.isToday(lastTime))
            return;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReminderReceiver.class);
        intent.putExtra("Lily_Reminder_ID", -987);
        pendingIntent = PendingIntent.getBroadcast(context, -987, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Today at 20:29:00, repeated every INTERVAL_DAY; the time of day comes from the device's
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 29);
        calendar.set(Calendar.SECOND, 0);
        long currentTime = System.currentTimeMillis();
        long diffTime = calendar.getTimeInMillis() - currentTime;

        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diffTime, AlarmManager.INTERVAL_DAY, pendingIntent);

        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    public void setNotifyPeriod(Context context) {
        long lastTime = PreferenceHelper.with(context).getLong("lily_period_notify_showed", 0L);
        if (lastTime > 0 && DateUtils.isToday(lastTime))
            return;
        // Without a period record for today there is no cycle to count from, so nothing is
        // scheduled.
        PeriodObj currentPeriod = LilyApplication.getDatabaseManager().getTodayPeriod();
        if (currentPeriod == null)
            return;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReminderReceiver.class);
        intent.putExtra("Lily_Reminder_ID", -988);
        pendingIntent = PendingIntent.getBroadcast(context, -988, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // Counting starts at 08:00:00 on the period's start date.
        calendar.setTimeInMillis(currentPeriod.getStart_dateMilis());
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Days added are cycle length minus day of cycle minus 1: with cycle length 28 and day 10
        // of the cycle, the alarm lands 17 days after the start date at 08:00.
        calendar.add(Calendar.DATE, currentPeriod.getCycle_length()
                - currentPeriod.getDayofCycle() - 1);
        long currentTime = System.currentTimeMillis();
        long diffTime = calendar.getTimeInMillis() - currentTime;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diffTime, pendingIntent);


        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void setNotifyOvulation(Context context) {
        long lastTime = PreferenceHelper.with(context).getLong("lily_ovulation_notify_showed", 0L);
        if (lastTime > 0 && DateUtils.isToday(lastTime))
            return;
        PeriodObj currentPeriod = LilyApplication.getDatabaseManager().getTodayPeriod();
        if (currentPeriod == null)
            return;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReminderReceiver.class);
        intent.putExtra("Lily_Reminder_ID", -989);
        pendingIntent = PendingIntent.getBroadcast(context, -989, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentPeriod.getStart_dateMilis());
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Days after the start date: ovulation day minus day of cycle minus 2, so ovulation day 14
        // on day 5 gives 7.
        int day = currentPeriod.getOvulation_day() - currentPeriod.getDayofCycle() - 2;
        if (day >= 0) {
            calendar.add(Calendar.DATE, day);
        } else {
            // When that is negative, one cycle length is added: ovulation day 14 on day 20 of a
            // 28-day cycle gives 14 + 28 - 20 - 2 = 20 days.
            calendar.add(Calendar.DATE, currentPeriod.getOvulation_day() +
                    currentPeriod.getCycle_length() - currentPeriod.getDayofCycle() - 2);
        }
        long currentTime = System.currentTimeMillis();
        long diffTime = calendar.getTimeInMillis() - currentTime;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + diffTime, pendingIntent);

        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);

        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void showDiaryNotification(Context context) {
        // Saving the show time makes setNotifyDiaryDaily skip rescheduling for the rest of today.
        PreferenceHelper.with(context).save("lily_daily_notify_showed", System.currentTimeMillis());
        Intent intent = new Intent(context, DiaryNewActivity.class);
        intent.putExtra("intent_id", -987);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, -987, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(context, context.getString(R.string.remind_daily_diary), "", pendingIntent);
    }

    private void showCycleNotification(Context context, int reminderId) {
        if (reminderId == -988) {
            PreferenceHelper.with(context).save("lily_period_notify_showed", System.currentTimeMillis());
            Intent intent = new Intent(context, SplashActivity.class);
            // The reserved id is passed as a string to the splash screen so it can tell which
            // alert opened it.
            intent.putExtra("notification_id", String.valueOf(reminderId));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(context, context.getString(R.string.remind_period), "", pendingIntent);
        } else if (reminderId == -989) {
            // Saved so setNotifyOvulation skips rescheduling for the rest of today.
            PreferenceHelper.with(context).save("lily_ovulation_notify_showed", System.currentTimeMillis());
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("notification_id", String.valueOf(reminderId));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(context, context.getString(R.string.remind_ovulation), "", pendingIntent);
        }
    }

    /**
     * Every notification uses notification id 0, so each new one replaces whichever is still
     * showing; auto-cancel removes it when tapped.
     */
    private void showNotification(Context context, String title, String text, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }
}
