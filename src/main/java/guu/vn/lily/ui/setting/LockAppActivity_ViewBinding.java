/*
 * Assigns LockAppActivity's five view fields from the view tree and its four string fields from
 * resources; unbind later nulls the view fields. The one-argument constructor searches the
 * window's decor view. unbind throws IllegalStateException if it is called again after the target
 * has been cleared.
 */
package guu.vn.lily.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardView;

public class LockAppActivity_ViewBinding implements Unbinder {
  private LockAppActivity target;

  @UiThread
  public LockAppActivity_ViewBinding(LockAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockAppActivity_ViewBinding(LockAppActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing or the view has the wrong type, so the
    // activity's layout must contain all five ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.lock_edittext, "field 'pinEntryEditText'", VerifyEdittext.class);
    target.lock_text_des = Utils.findRequiredViewAsType(source, R.id.lock_text_des, "field 'lock_text_des'", TextView.class);
    target.verify_keyboard_view = Utils.findRequiredViewAsType(source, R.id.verify_keyboard_view, "field 'verify_keyboard_view'", KeyboardView.class);
    // The strings are taken from the resources of the source view's context, so they follow that
    // context's locale and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.setting_lockapp);
    target.error = res.getString(R.string.setting_lockapp_login_error);
    target.success = res.getString(R.string.setting_lockapp_success);
    target.des = res.getString(R.string.setting_lockapp_login);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the string fields keep their values after unbind.
    target.toolbar = null;
    target.toolbar_title = null;
    target.pinEntryEditText = null;
    target.lock_text_des = null;
    target.verify_keyboard_view = null;
  }
}
