/*
 * Binds ForgetPassActivity's fields to the views in its layout and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so it must run after
 * setContentView has inflated the layout. The two-argument form searches any given root. Each
 * lookup is required, so a missing id fails with the quoted field name in the message. No click
 * listeners are attached here, because the activity wires its buttons itself in initView.
 */
package guu.vn.lily.ui.login.forgetpass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardView;

public class ForgetPassActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ForgetPassActivity target;

  @UiThread
  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    // Delegates to the general constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassActivity_ViewBinding(ForgetPassActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Panels and buttons are bound as plain Views with no cast, since the activity only changes
    // their visibility, enabled state and listeners.
    target.forget_layout_phone = Utils.findRequiredView(source, R.id.forget_layout_phone, "field 'forget_layout_phone'");
    target.forget_layout_code = Utils.findRequiredView(source, R.id.forget_layout_code, "field 'forget_layout_code'");
    target.forget_layout_newpass = Utils.findRequiredView(source, R.id.forget_layout_newpass, "field 'forget_layout_newpass'");
    target.forget_edt_phone = Utils.findRequiredViewAsType(source, R.id.forget_edt_phone, "field 'forget_edt_phone'", EditText.class);
    target.forget_edt_country = Utils.findRequiredViewAsType(source, R.id.forget_edt_country, "field 'forget_edt_country'", TextView.class);
    target.forget_next_phone = Utils.findRequiredView(source, R.id.forget_next_phone, "field 'forget_next_phone'");
    // The field name differs from the view id, so the message quotes the field name
    // pinEntryEditText.
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.forget_pin_entry, "field 'pinEntryEditText'", VerifyEdittext.class);
    target.forget_next_code = Utils.findRequiredView(source, R.id.forget_next_code, "field 'forget_next_code'");
    target.forget_edt_pass = Utils.findRequiredViewAsType(source, R.id.forget_edt_pass, "field 'forget_edt_pass'", EditText.class);
    target.forget_edt_repass = Utils.findRequiredViewAsType(source, R.id.forget_edt_repass, "field 'forget_edt_repass'", EditText.class);
    target.forget_next_newpass = Utils.findRequiredView(source, R.id.forget_next_newpass, "field 'forget_next_newpass'");
    target.verify_keyboard_view = Utils.findRequiredViewAsType(source, R.id.verify_keyboard_view, "field 'verify_keyboard_view'", KeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields finds null.
    target.toolbar = null;
    target.toolbar_title = null;
    target.forget_layout_phone = null;
    target.forget_layout_code = null;
    target.forget_layout_newpass = null;
    target.forget_edt_phone = null;
    target.forget_edt_country = null;
    target.forget_next_phone = null;
    target.pinEntryEditText = null;
    target.forget_next_code = null;
    target.forget_edt_pass = null;
    target.forget_edt_repass = null;
    target.forget_next_newpass = null;
    target.verify_keyboard_view = null;
  }
}
