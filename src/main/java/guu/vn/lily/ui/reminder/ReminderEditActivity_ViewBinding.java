/*
 * Binds the reminder editor's views into the fields of a ReminderEditActivity and clears them
 * again. The constructor looks up each view by its layout id under a root view and stores it in
 * the matching activity field. unbind nulls the same fields and can run only once per binding.
 */
package guu.vn.lily.ui.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

/**
 * The activity being bound, held until unbind so its fields can be cleared; null afterwards marks
 * the binding as already released.
 */
public class ReminderEditActivity_ViewBinding implements Unbinder {
  private ReminderEditActivity target;

  @UiThread
  public ReminderEditActivity_ViewBinding(ReminderEditActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view, so the
    // activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReminderEditActivity_ViewBinding(ReminderEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.remind_editText_title, "field 'mTitleText'", EditText.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.set_date, "field 'mDateText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.set_time, "field 'mTimeText'", TextView.class);
    target.mRepeatText = Utils.findRequiredViewAsType(source, R.id.set_repeat, "field 'mRepeatText'", TextView.class);
    target.mRepeatNoText = Utils.findRequiredViewAsType(source, R.id.set_repeat_no, "field 'mRepeatNoText'", TextView.class);
    target.mRepeatTypeText = Utils.findRequiredViewAsType(source, R.id.set_repeat_type, "field 'mRepeatTypeText'", TextView.class);
    target.remind_note = Utils.findRequiredViewAsType(source, R.id.remind_note, "field 'remind_note'", EditText.class);
    // These two are stored as plain Views with no cast, so any view type with this id is accepted.
    target.RepeatNo = Utils.findRequiredView(source, R.id.RepeatNo, "field 'RepeatNo'");
    target.RepeatType = Utils.findRequiredView(source, R.id.RepeatType, "field 'RepeatType'");
    target.repeat_switch = Utils.findRequiredViewAsType(source, R.id.repeat_switch, "field 'repeat_switch'", Switch.class);
    target.repeat_on_off = Utils.findRequiredViewAsType(source, R.id.repeat_on_off, "field 'repeat_on_off'", Switch.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ReminderEditActivity target = this.target;
    // A second unbind fails loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so even a later failure leaves this binding marked as
    // used.
    this.target = null;

    target.toolbar = null;
    target.toolbar_title = null;
    target.mTitleText = null;
    target.mDateText = null;
    target.mTimeText = null;
    target.mRepeatText = null;
    target.mRepeatNoText = null;
    target.mRepeatTypeText = null;
    target.remind_note = null;
    target.RepeatNo = null;
    target.RepeatType = null;
    target.repeat_switch = null;
    target.repeat_on_off = null;
  }
}
