/*
 * Binds the reminder editor's views into a RemindNewActivity's fields and clears them again on
 * unbind. The one-argument constructor passes the activity's decor view as the root to the
 * two-argument one, which looks up each view by id under that root and also loads the activity's
 * title from resources. unbind must run at most once, because the second call finds no activity
 * and throws.
 */
package guu.vn.lily.ui.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class RemindNewActivity_ViewBinding implements Unbinder {
    private RemindNewActivity activity;

    @UiThread
    public RemindNewActivity_ViewBinding(RemindNewActivity activity) {
        // The decor view is the top of the window's view tree, so every id inside the content
        // layout can be found under it.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RemindNewActivity_ViewBinding(RemindNewActivity activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // uses the quoted field description in that error, so a layout without one of these ids
        // fails while binding.
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.toolbar_title = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        activity.mTitleText = Utils.findRequiredViewAsType(view, R.id.remind_editText_title, "field 'mTitleText'", EditText.class);
        activity.mDateText = Utils.findRequiredViewAsType(view, R.id.set_date, "field 'mDateText'", TextView.class);
        activity.mTimeText = Utils.findRequiredViewAsType(view, R.id.set_time, "field 'mTimeText'", TextView.class);
        activity.mRepeatText = Utils.findRequiredViewAsType(view, R.id.set_repeat, "field 'mRepeatText'", TextView.class);
        activity.mRepeatNoText = Utils.findRequiredViewAsType(view, R.id.set_repeat_no, "field 'mRepeatNoText'", TextView.class);
        activity.mRepeatTypeText = Utils.findRequiredViewAsType(view, R.id.set_repeat_type, "field 'mRepeatTypeText'", TextView.class);
        activity.remind_note = Utils.findRequiredViewAsType(view, R.id.remind_note, "field 'remind_note'", EditText.class);
        // These three are bound as plain Views, with no cast, so any widget type in the layout is
        // accepted.
        activity.viewDate = Utils.findRequiredView(view, R.id.view_date, "field 'viewDate'");
        activity.RepeatNo = Utils.findRequiredView(view, R.id.RepeatNo, "field 'RepeatNo'");
        activity.RepeatType = Utils.findRequiredView(view, R.id.RepeatType, "field 'RepeatType'");
        // title is a resource string, not a view, so unbind leaves it set.
        activity.title = view.getContext().getResources().getString(R.string.remind_add);
    }

    @CallSuper
    @Override
    public void unbind() {
        RemindNewActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that a second unbind hits the guard above
        // instead of nulling fields again.
        activity = null;

        target.toolbar = null;
        target.toolbar_title = null;
        target.mTitleText = null;
        target.mDateText = null;
        target.mTimeText = null;
        target.mRepeatText = null;
        target.mRepeatNoText = null;
        target.mRepeatTypeText = null;
        target.remind_note = null;
        target.viewDate = null;
        target.RepeatNo = null;
        target.RepeatType = null;
    }
}
