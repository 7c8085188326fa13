/*
 * Holds a date as year, month and day-of-month, with the month zero-based when it comes from a
 * Calendar, plus a Calendar that is created when first needed. Constructors and setters only fill
 * the three fields. getCal writes them into that Calendar before any Date, millisecond time or
 * "yyyy-MM-dd" string is derived, so the time of day in results is whatever the Calendar last
 * held. All four fields carry Gson annotations.
 */
package guu.vn.lily.ui.calendar.widget;

import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.utils.TimeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarDay implements Serializable {
  @Expose
  @SerializedName("calendar")
  private Calendar calendar;
  @Expose
  @SerializedName("year")
  int year;
  @Expose
  @SerializedName("month")
  int month;
  @Expose
  @SerializedName("day")
  int day;

  public CalendarDay() {
    setTime(System.currentTimeMillis());
  }

  public CalendarDay(int year, int month, int day) {
    setDay(year, month, day);
  }

  public CalendarDay(long timeInMillis) {
    setTime(timeInMillis);
  }

  /**
   * Copies only the date fields. calendar stays null until getCal creates one at the current time,
   * so the hour of the given calendar is not kept.
   */
  public CalendarDay(Calendar calendar) {
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Reuses the existing Calendar when there is one, then refreshes all three fields from the given
   * millis.
   */
  private void setTime(long timeInMillis) {
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }
    calendar.setTimeInMillis(timeInMillis);
    month = calendar.get(Calendar.MONTH);
    year = calendar.get(Calendar.YEAR);
    day = calendar.get(Calendar.DAY_OF_MONTH);
  }

  public void set(CalendarDay calendarDay) {
    year = calendarDay.year;
    month = calendarDay.month;
    day = calendarDay.day;
  }

  public void setDay(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public Date getDate() {
    return getCal().getTime();
  }

  public Calendar getCal() {
    if (calendar == null) {
      calendar = Calendar.getInstance();
    }

    // Sets only year, month and day, keeping the stored hour and minutes. The default lenient
    // Calendar rolls out-of-range values over, so day 32 becomes a day of the next month.
    calendar.set(year, month, day);
    return calendar;
  }

  public int getDay() {
    return day;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }

  /**
   * Compares the three fields only, never the time of day.
   */
  public boolean isSameDay(CalendarDay other) {
    return this.day == other.getDay() && this.month == other.getMonth() && this.year == other.getYear();
  }

  public String getDateString() {
    // Builds a new formatter per call. CalendarMonthView looks up its events map with this string,
    // so the map's keys must use the same pattern.
    return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(getCal().getTime());
  }

  public boolean isToday() {
    // The time goes through TimeUtils.correctMiliseconds before DateUtils.isToday compares it with
    // the device's current day.
    return DateUtils.isToday(TimeUtils.correctMiliseconds(getCal().getTimeInMillis()));
  }

  public boolean isFuture() {
    // Compares full milliseconds, so for today's date the result depends on the time of day kept
    // in calendar, not only on the date.
    return this.getCal().getTimeInMillis() > System.currentTimeMillis();
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("{ year: ");
    s.append(year);
    s.append(", month: ");
    s.append(month);
    s.append(", day: ");
    s.append(day);
    s.append(" }");

    return s.toString();
  }
}
