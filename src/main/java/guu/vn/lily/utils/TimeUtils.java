package guu.vn.lily.utils;

import android.text.TextUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. The server sends times as unix seconds (created_at, updated_at, dates of synced
 * records) while the app works in milliseconds; correctMiliseconds turns either into
 * milliseconds. Day arithmetic uses the device's calendar days in the default time zone.
 */
public class TimeUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Values below this are taken as seconds: 10^11 seconds is far in the future, while 10^11
     * milliseconds is March 1973, before any date the app stores.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private TimeUtils() {
    }

    /**
     * Returns the time in milliseconds, whether it was given in seconds (for example 1500000000)
     * or already in milliseconds (1500000000000). Zero and negative values are returned as they
     * are.
     */
    public static long correctMiliseconds(long time) {
        if (time > 0 && time < SECONDS_LIMIT) {
            return time * SECOND;
        }
        return time;
    }

    /**
     * Same as correctMiliseconds(long) for a number stored as text, such as a date column that
     * holds "1500000000". Text that is not a number gives 0.
     */
    public static long correctMiliseconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        try {
            return correctMiliseconds(Long.parseLong(value));
        } catch (NumberFormatException e) {
            try {
                // Decimal seconds such as "1500000000.5".
                return correctMiliseconds((long) Double.parseDouble(value));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
    }

    /**
     * Number of calendar days from the day of {@code from} to the day of {@code to}: positive
     * when to is later, negative when it is earlier. Times of day are ignored, so 23:00 one day
     * to 01:00 the next is 1 day, and a daylight saving change does not shift the count.
     */
    public static long diffDay(long from, long to) {
        long start = startOfDay(from);
        long end = startOfDay(to);
        return Math.round((end - start) / (double) DAY);
    }

    /**
     * Whether both times fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Moves the calendar to the last millisecond of its day (23:59:59.999), keeping the date.
     */
    public static void setEndnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Short weekday names for a week that starts on Monday, in the default locale, as the
     * calendar grids lay out their columns (Mon .. Sun).
     */
    public static List<String> getDaysOfWeek() {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int[] order = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        List<String> days = new ArrayList<>(7);
        for (int day : order) {
            days.add(names[day]);
        }
        return days;
    }

    /**
     * How long ago a server time (seconds or milliseconds) was, in the current language:
     * "Vừa xong" / "Just now" under a minute, then minutes, hours and days (up to 6), and the
     * date as dd/MM/yyyy for anything older. A time slightly in the future (clock skew) counts
     * as just now.
     */
    public static String timeFomatAgo(long time) {
        long millis = correctMiliseconds(time);
        long now = System.currentTimeMillis();
        long diff = now - millis;
        boolean vi = isVietnamese();

        if (diff < MINUTE) {
            return vi ? "Vừa xong" : "Just now";
        }
        if (diff < HOUR) {
            long minutes = diff / MINUTE;
            return vi ? minutes + " phút trước"
                    : minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        }
        if (diff < DAY) {
            long hours = diff / HOUR;
            return vi ? hours + " giờ trước"
                    : hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        long days = diffDay(millis, now);
        if (days <= 1) {
            return vi ? "Hôm qua" : "Yesterday";
        }
        if (days < 7) {
            return vi ? days + " ngày trước" : days + " days ago";
        }
        return format("dd/MM/yyyy", millis);
    }

    /**
     * Time shown under a chat message (server time in seconds or milliseconds): "HH:mm" for
     * today, "HH:mm dd/MM" earlier this year and "HH:mm dd/MM/yyyy" before that.
     */
    public static String messageTime(long time) {
        long millis = correctMiliseconds(time);
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return format("HH:mm", millis);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format("HH:mm dd/MM", millis);
        }
        return format("HH:mm dd/MM/yyyy", millis);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(millis);
    }

    private static boolean isVietnamese() {
        return "vi".equals(Locale.getDefault().getLanguage());
    }
}
