/*
 * Fills each bound field of CalendarActivity with its view, found by id under a source view, which
 * defaults to the window's decor view. A missing view, or one of the wrong type, makes the lookup
 * fail with a message that names the field. unbind then clears every field and the stored target.
 */
package guu.vn.lily.ui.calendar.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.ui.calendar.widget.CalendarMonthViewpager;

public class CalendarActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private CalendarActivity target;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // Binds against the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    // Views used only as plain Views are found without a type check, while the rest are cast to
    // their declared types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.leftArrowButton = Utils.findRequiredViewAsType(source, R.id.calendar_left_arrow, "field 'leftArrowButton'", ImageButton.class);
    target.rightArrowButton = Utils.findRequiredViewAsType(source, R.id.calendar_right_arrow, "field 'rightArrowButton'", ImageButton.class);
    target.monthTitleTextView = Utils.findRequiredViewAsType(source, R.id.calendar_month_year_textview, "field 'monthTitleTextView'", TextView.class);
    target.weekdayGridView = Utils.findRequiredViewAsType(source, R.id.weekday_gridview, "field 'weekdayGridView'", GridView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.calendar_viewpager, "field 'viewPager'", CalendarMonthViewpager.class);
    target.calendar_title_view = Utils.findRequiredView(source, R.id.calendar_title_view, "field 'calendar_title_view'");
    target.health_calendar_btn_period = Utils.findRequiredViewAsType(source, R.id.health_calendar_btn_period, "field 'health_calendar_btn_period'", Button.class);
    target.health_calendar_btn_diary = Utils.findRequiredViewAsType(source, R.id.health_calendar_btn_diary, "field 'health_calendar_btn_diary'", Button.class);
    target.cal_help_button = Utils.findRequiredView(source, R.id.cal_help_button, "field 'cal_help_button'");
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.calendar_help_layout, "field 'mLinearLayout'", LinearLayout.class);
    target.calendar_selected_state = Utils.findRequiredViewAsType(source, R.id.calendar_selected_state, "field 'calendar_selected_state'", TextView.class);
    target.calendar_selected_note = Utils.findRequiredViewAsType(source, R.id.calendar_selected_note, "field 'calendar_selected_note'", TextView.class);
    target.calendar_diary_des_note = Utils.findRequiredView(source, R.id.calendar_diary_des_note, "field 'calendar_diary_des_note'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call is rejected.
    this.target = null;

    // Nulling the fields releases the views, and any later use of them by the activity then sees
    // null.
    target.toolbar = null;
    target.leftArrowButton = null;
    target.rightArrowButton = null;
    target.monthTitleTextView = null;
    target.weekdayGridView = null;
    target.viewPager = null;
    target.calendar_title_view = null;
    target.health_calendar_btn_period = null;
    target.health_calendar_btn_diary = null;
    target.cal_help_button = null;
    target.mLinearLayout = null;
    target.calendar_selected_state = null;
    target.calendar_selected_note = null;
    target.calendar_diary_des_note = null;
    target.recyclerview = null;
  }
}
