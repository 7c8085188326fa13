/*
 * Rebuilds alarms after the device boots, but only when a stored session user has both a token and
 * an id. It schedules the diary, period and ovulation alerts whose preferences are on, with each
 * on by default, then walks every stored reminder. Each reminder's "day/month/year" date and
 * "hour:minute" time are parsed into a shared Calendar, its repeat unit is turned into
 * milliseconds, and active reminders are scheduled through AlarmReminderReceiver, with one-shot
 * ones marked inactive in the database afterwards.
 */
package guu.vn.lily.ui.reminder.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.application.Session;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.entries.User;
import guu.vn.lily.utils.PreferenceHelper;

import java.util.Calendar;

public class BootReminderReceiver extends BroadcastReceiver {

    /**
     * Per-reminder scratch values; each loop pass overwrites them before use.
     */
    private String repeat, repeatNo, repeatType, active;
    private String date, time;
    private Calendar calendar;
    private String[] dateArray, timeArray;
    private AlarmReminderReceiver alarmReceiver;
    private int day, month, year, hour, minute;
    private long repeatTime;
    private int reminderId;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than boot completion is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            User user = (User) new Session(context, User.class).getFirst();
            if (user != null && !TextUtils.isEmpty(user.getGuu_token())
                    && !TextUtils.isEmpty(user.getGuu_id())) {

                // One Calendar is reused for every reminder; each pass sets every field the alarm
                // time depends on except milliseconds, which keep the value from creation.
                calendar = Calendar.getInstance();
                alarmReceiver = new AlarmReminderReceiver();

                // A preference that was never stored reads as true, so each built-in alert is on
                // unless the user turned it off.
                if (PreferenceHelper.with(context).getBoolean("lily_remind_daily", true))
                    alarmReceiver.setNotifyDiaryDaily(context);
                if (PreferenceHelper.with(context).getBoolean("lily_period_notify", true))
                    alarmReceiver.setNotifyPeriod(context);

                if (PreferenceHelper.with(context).getBoolean("lily_ovulation_notify", true))
                    alarmReceiver.setNotifyOvulation(context);

                DatabaseManager databaseManager = LilyApplication.getDatabaseManager();

                for (Reminder reminder : databaseManager.getReminds()) {

                    reminderId = reminder.getID();
                    repeat = reminder.getRepeat();
                    repeatNo = reminder.getRepeatNo();
                    repeatType = reminder.getRepeatType();
                    active = reminder.getActive();
                    date = reminder.getDate();
                    time = reminder.getTime();

                    // The date is split on "/" as day, month, year and the time on ":" as hour,
                    // minute; a malformed value throws from parseInt and ends the loop.
                    dateArray = date.split("/");
                    timeArray = time.split(":");

                    day = Integer.parseInt(dateArray[0]);
                    month = Integer.parseInt(dateArray[1]);
                    year = Integer.parseInt(dateArray[2]);
                    hour = Integer.parseInt(timeArray[0]);
                    minute = Integer.parseInt(timeArray[1]);
                    // Calendar months count from 0, so a stored 3 (March) becomes 2.
                    month = month - 1;

                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);

                    // The repeat count times the unit's length: "2" with "Hour" gives 2 ×
                    // 3,600,000 = 7,200,000 ms; the multiply is done in long because the DateUtils
                    // constants are long.
                    if (repeatType.equals("Minute")) {
                        repeatTime = Integer.parseInt(repeatNo) * DateUtils.MINUTE_IN_MILLIS;
                    } else if (repeatType.equals("Hour")) {
                        repeatTime = Integer.parseInt(repeatNo) * DateUtils.HOUR_IN_MILLIS;
                    } else if (repeatType.equals("Day")) {
                        repeatTime = Integer.parseInt(repeatNo) * DateUtils.DAY_IN_MILLIS;
                    } else if (repeatType.equals("Week")) {
                        repeatTime = Integer.parseInt(repeatNo) * DateUtils.WEEK_IN_MILLIS;
                    } else if (repeatType.equals("Month")) {
                        // A month is taken as a flat 30 days.
                        repeatTime = Integer.parseInt(repeatNo) * DateUtils.DAY_IN_MILLIS * 30;
                    }

                    // Only active reminders are scheduled; "1" in repeat gives a repeating alarm
                    // and "0" a single one.
                    if (active.equals("1")) {
                        if (repeat.equals("1")) {
                            alarmReceiver.setRepeatAlarm(context, calendar, reminderId, repeatTime);
                        } else if (repeat.equals("0")) {
                            alarmReceiver.setAlarm(context, calendar, reminderId);
                            // A one-shot reminder is stored as inactive once its alarm is set, so
                            // it is not treated as active on a later pass.
                            reminder.setActive("0");
                            databaseManager.updateRemind(reminder);
                        }
                    }
                }
            }
        }
    }
}
