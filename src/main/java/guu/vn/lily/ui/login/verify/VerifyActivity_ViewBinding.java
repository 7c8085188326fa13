/*
 * Wires VerifyActivity's annotated fields to its views and to one string resource, and sets the
 * view fields back to null on unbind. The one-argument constructor uses the activity window's
 * decor view as the search root and delegates to the two-argument one.
 */
package guu.vn.lily.ui.login.verify;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardView;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, so a layout mismatch surfaces at bind time rather than later.
    target.verify_keyboard_view = Utils.findRequiredViewAsType(source, R.id.verify_keyboard_view, "field 'verify_keyboard_view'", KeyboardView.class);
    target.verify_pinEdt = Utils.findRequiredViewAsType(source, R.id.verify_pinEdt, "field 'verify_pinEdt'", VerifyEdittext.class);
    target.verify_des = Utils.findRequiredViewAsType(source, R.id.verify_des, "field 'verify_des'", TextView.class);
    target.verify_progressBar = Utils.findRequiredView(source, R.id.verify_progressBar, "field 'verify_progressBar'");
    target.verify_button = Utils.findRequiredViewAsType(source, R.id.verify_button, "field 'verify_button'", Button.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once at bind time; onCreate later uses it as the prefix of the description text.
    target.verify_des_phone = res.getString(R.string.verify_des);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // A second unbind throws because target was already set to null; verify_des_phone is left as
    // is since it holds no view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verify_keyboard_view = null;
    target.verify_pinEdt = null;
    target.verify_des = null;
    target.verify_progressBar = null;
    target.verify_button = null;
  }
}
