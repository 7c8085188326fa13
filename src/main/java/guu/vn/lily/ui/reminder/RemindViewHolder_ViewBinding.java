/*
 * Assigns the five row views of a RemindViewHolder from ids under the given source view, and nulls
 * them on unbind. ButterKnife.bind(this, itemView) in the holder's constructor finds this class by
 * the _ViewBinding naming convention. unbind must run at most once, since it throws when the
 * target is already cleared.
 */
package guu.vn.lily.ui.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class RemindViewHolder_ViewBinding implements Unbinder {
    private RemindViewHolder target;

    @UiThread
    public RemindViewHolder_ViewBinding(RemindViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a row layout without one of these ids or with a different
        // widget type throws here when the holder is created.
        target.remind_title = Utils.findRequiredViewAsType(source, R.id.remind_title, "field 'remind_title'", TextView.class);
        target.remind_time = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'remind_time'", TextView.class);
        target.remind_des = Utils.findRequiredViewAsType(source, R.id.remind_des, "field 'remind_des'", TextView.class);
        target.remind_switch = Utils.findRequiredViewAsType(source, R.id.remind_switch, "field 'remind_switch'", Switch.class);
        target.remind_item_delete = Utils.findRequiredViewAsType(source, R.id.remind_item_delete, "field 'remind_item_delete'", ImageButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RemindViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that a repeated unbind reaches the guard and
        // throws.
        this.target = null;

        target.remind_title = null;
        target.remind_time = null;
        target.remind_des = null;
        target.remind_switch = null;
        target.remind_item_delete = null;
    }
}
