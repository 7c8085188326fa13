/*
 * Binds the lock-setting screen's toolbar, title, PIN entry field, description text and keypad
 * into the activity's fields, and loads four of its strings from resources. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any root it is
 * given; both run on the UI thread once the layout exists. unbind nulls only the view fields and
 * may be called once.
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

public class LockSettingActivity_ViewBinding implements Unbinder {

    private LockSettingActivity target;

    @UiThread
    public LockSettingActivity_ViewBinding(LockSettingActivity target) {
        // Searching from the decor view means setContentView must already have run, or every
        // required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockSettingActivity_ViewBinding(LockSettingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.lock_edittext, "field 'pinEntryEditText'", VerifyEdittext.class);
        target.lock_text_des = Utils.findRequiredViewAsType(source, R.id.lock_text_des, "field 'lock_text_des'", TextView.class);
        target.verify_keyboard_view = Utils.findRequiredViewAsType(source, R.id.verify_keyboard_view, "field 'verify_keyboard_view'", KeyboardView.class);
        // The strings are read through the source view's context rather than the activity, so they
        // come from that context's resources.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.title = res.getString(R.string.setting_lockapp);
        target.des2 = res.getString(R.string.setting_lockapp_des2);
        target.error = res.getString(R.string.setting_lockapp_error);
        target.success = res.getString(R.string.setting_lockapp_success);

    }

    @Override
    @CallSuper
    public void unbind() {
        LockSettingActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The resource strings set in the constructor are left in place; only the view references
        // are dropped.
        target.toolbar = null;
        target.toolbar_title = null;
        target.pinEntryEditText = null;
        target.lock_text_des = null;
        target.verify_keyboard_view = null;
    }
}
