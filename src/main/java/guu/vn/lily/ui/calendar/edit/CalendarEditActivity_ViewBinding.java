/*
 * Fills the activity's view fields by looking up each required id in a root view and casting it to
 * the field's type, and clears those fields again on unbind. The convenience constructor uses the
 * window's decor view as the root. Unbind can run only once; a second call throws.
 */
package guu.vn.lily.ui.calendar.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.MyNestedScrollView;
import guu.vn.lily.ui.calendar.widget.LilyCalendarView;

public class CalendarEditActivity_ViewBinding implements Unbinder {
  private CalendarEditActivity target;

  @UiThread
  public CalendarEditActivity_ViewBinding(CalendarEditActivity target) {
    // The decor view is the root of the whole window, so every id set with setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarEditActivity_ViewBinding(CalendarEditActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing or the view
    // has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lilyCalendarView = Utils.findRequiredViewAsType(source, R.id.lilyCalview, "field 'lilyCalendarView'", LilyCalendarView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", MyNestedScrollView.class);
    target.weekdayGridView = Utils.findRequiredViewAsType(source, R.id.weekday_gridview, "field 'weekdayGridView'", GridView.class);
    target.progress_calendar_edit = Utils.findRequiredView(source, R.id.progress_calendar_edit, "field 'progress_calendar_edit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEditActivity target = this.target;
    // A null target means unbind already ran; it is reported and not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so later calls see the unbound state.
    this.target = null;

    target.toolbar = null;
    target.lilyCalendarView = null;
    target.nestedScrollView = null;
    target.weekdayGridView = null;
    target.progress_calendar_edit = null;
  }
}
