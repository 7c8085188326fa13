/*
 * Assigns ChargeActivity's eight @BindView fields from a view hierarchy and clears them again,
 * following the Butter Knife binder pattern. The one-argument constructor binds against the
 * window's decor view, so it must run after setContentView has inflated charge_layout.
 * findRequiredViewAsType throws when an id is missing or a view has the wrong type, and the quoted
 * field name appears in that message.
 */
package guu.vn.lily.ui.wallet.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.charge_spinner, "field 'spinner'", Spinner.class);
    target.charge_button = Utils.findRequiredViewAsType(source, R.id.charge_button, "field 'charge_button'", TextView.class);
    target.wallet_history = Utils.findRequiredViewAsType(source, R.id.wallet_history, "field 'wallet_history'", TextView.class);
    target.charge_info = Utils.findRequiredViewAsType(source, R.id.charge_info, "field 'charge_info'", TextView.class);
    target.user_coin = Utils.findRequiredViewAsType(source, R.id.user_coin, "field 'user_coin'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.charge_code_edt = Utils.findRequiredViewAsType(source, R.id.charge_code_edt, "field 'charge_code_edt'", EditText.class);
    target.charge_serial_edt = Utils.findRequiredViewAsType(source, R.id.charge_serial_edt, "field 'charge_serial_edt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once. The target is taken and set to null first, so a second call throws
    // IllegalStateException. Every bound field is then set back to null so the activity no longer
    // holds its views.
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.charge_button = null;
    target.wallet_history = null;
    target.charge_info = null;
    target.user_coin = null;
    target.radioGroup = null;
    target.charge_code_edt = null;
    target.charge_serial_edt = null;
  }
}
