/*
 * Wires the three clickable views of PayTypeDialog by id; findRequiredView throws if any id is
 * absent from the inflated layout. unbind clears those fields and the target reference.
 */
package guu.vn.lily.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class PayTypeDialog_ViewBinding implements Unbinder {
  private PayTypeDialog target;

  @UiThread
  public PayTypeDialog_ViewBinding(PayTypeDialog target, View source) {
    this.target = target;

    target.pay_lily_point = Utils.findRequiredView(source, R.id.pay_lily_point, "field 'pay_lily_point'");
    target.pay_lily_wallet = Utils.findRequiredView(source, R.id.pay_lily_wallet, "field 'pay_lily_wallet'");
    target.close_button = Utils.findRequiredView(source, R.id.close_button, "field 'close_button'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTypeDialog target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_lily_point = null;
    target.pay_lily_wallet = null;
    target.close_button = null;
  }
}
