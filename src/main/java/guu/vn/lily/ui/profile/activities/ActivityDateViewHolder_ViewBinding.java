/*
 * Binds and clears the single text view of a date row. The constructor looks up R.id.text in the
 * row view, and unbind nulls the field again.
 */
package guu.vn.lily.ui.profile.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ActivityDateViewHolder_ViewBinding implements Unbinder {
  private ActivityDateViewHolder target;

  @UiThread
  public ActivityDateViewHolder_ViewBinding(ActivityDateViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDateViewHolder target = this.target;
    // A second unbind finds the reference already null and throws rather than repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
