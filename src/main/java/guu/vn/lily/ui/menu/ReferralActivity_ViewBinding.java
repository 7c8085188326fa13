/*
 * Attaches ReferralActivity's toolbar, referral code text, and share button fields to views found
 * under a root view, and sets them to null on unbind.
 */
package guu.vn.lily.ui.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ReferralActivity_ViewBinding implements Unbinder {
  private ReferralActivity target;

  @UiThread
  public ReferralActivity_ViewBinding(ReferralActivity target) {
    // With no explicit root, the lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferralActivity_ViewBinding(ReferralActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.referral_code = Utils.findRequiredViewAsType(source, R.id.referral_code, "field 'referral_code'", TextView.class);
    // The share button is looked up as a plain View, with no type cast.
    target.referral_share_button = Utils.findRequiredView(source, R.id.referral_share_button, "field 'referral_share_button'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of setting the fields to
    // null twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.referral_code = null;
    target.referral_share_button = null;
  }
}
