/*
 * Connects the nine RemindHeaderViewHolder fields to views found under the row's item view and
 * clears them on unbind. The fields are three titles, three descriptions and three switches. Only
 * the two-argument constructor exists, so the caller supplies the root view to search, since a
 * view holder has no window of its own.
 */
package guu.vn.lily.ui.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class RemindHeaderViewHolder_ViewBinding implements Unbinder {
  private RemindHeaderViewHolder target;

  @UiThread
  public RemindHeaderViewHolder_ViewBinding(RemindHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup takes the ID, a field description for the failure message, and the expected
    // class. TextView and Switch are the types the holder's fields declare.
    target.remind_title = Utils.findRequiredViewAsType(source, R.id.remind_title, "field 'remind_title'", TextView.class);
    target.remind_des = Utils.findRequiredViewAsType(source, R.id.remind_des, "field 'remind_des'", TextView.class);
    target.remind_switch = Utils.findRequiredViewAsType(source, R.id.remind_switch, "field 'remind_switch'", Switch.class);
    target.remind_title_period = Utils.findRequiredViewAsType(source, R.id.remind_title_period, "field 'remind_title_period'", TextView.class);
    target.remind_des_period = Utils.findRequiredViewAsType(source, R.id.remind_des_period, "field 'remind_des_period'", TextView.class);
    target.remind_switch_period = Utils.findRequiredViewAsType(source, R.id.remind_switch_period, "field 'remind_switch_period'", Switch.class);
    target.remind_title_ovulation = Utils.findRequiredViewAsType(source, R.id.remind_title_ovulation, "field 'remind_title_ovulation'", TextView.class);
    target.remind_des_ovulation = Utils.findRequiredViewAsType(source, R.id.remind_des_ovulation, "field 'remind_des_ovulation'", TextView.class);
    target.remind_switch_ovulation = Utils.findRequiredViewAsType(source, R.id.remind_switch_ovulation, "field 'remind_switch_ovulation'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated unbind hits
    // the exception instead of resetting the fields a second time.
    RemindHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are reset, so the holder keeps no references to its views.
    target.remind_title = null;
    target.remind_des = null;
    target.remind_switch = null;
    target.remind_title_period = null;
    target.remind_des_period = null;
    target.remind_switch_period = null;
    target.remind_title_ovulation = null;
    target.remind_des_ovulation = null;
    target.remind_switch_ovulation = null;
  }
}
