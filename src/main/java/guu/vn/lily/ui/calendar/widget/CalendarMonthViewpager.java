/*
 * Forces the pager to be its width minus a ninth of it tall, the height CalendarMonthView gives
 * itself, by measuring its children with that exact height.
 */
package guu.vn.lily.ui.calendar.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CalendarMonthViewpager extends ViewPager {

  public CalendarMonthViewpager(Context context) {
    super(context);
  }

  public CalendarMonthViewpager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passes an exact height spec so pages are measured at that height whatever the parent
    // allowed.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - MeasureSpec.getSize(widthMeasureSpec) / 9, MeasureSpec.EXACTLY));
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec) - MeasureSpec.getSize(widthMeasureSpec) / 9);
  }
}
