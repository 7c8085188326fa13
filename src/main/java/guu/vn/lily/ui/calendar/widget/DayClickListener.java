/*
 * Callback that CalendarMonthView calls with the tapped cell's grid index and date.
 */
package guu.vn.lily.ui.calendar.widget;

public interface DayClickListener {

    void onClickDay(int pos, CalendarDay day);
}
