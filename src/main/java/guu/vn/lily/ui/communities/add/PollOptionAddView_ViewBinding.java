/*
 * Finds the two required child views of a PollOptionAddView and assigns them to its fields. unbind
 * clears those fields and drops the target.
 */
package guu.vn.lily.ui.communities.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class PollOptionAddView_ViewBinding implements Unbinder {
  private PollOptionAddView target;

  @UiThread
  public PollOptionAddView_ViewBinding(PollOptionAddView target) {
    this(target, target);
  }

  @UiThread
  public PollOptionAddView_ViewBinding(PollOptionAddView target, View source) {
    this.target = target;

    // If either id is missing from the inflated layout, the lookup fails with an exception that
    // names the field.
    target.poll_option_edt = Utils.findRequiredViewAsType(source, R.id.poll_option_edt, "field 'poll_option_edt'", EditText.class);
    target.poll_opttion_remove = Utils.findRequiredView(source, R.id.poll_opttion_remove, "field 'poll_opttion_remove'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PollOptionAddView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poll_option_edt = null;
    target.poll_opttion_remove = null;
  }
}
