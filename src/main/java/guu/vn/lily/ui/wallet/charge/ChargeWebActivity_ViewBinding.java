/*
 * Binds ChargeWebActivity's WebView and progress view by id from the activity's window, or from a
 * given root view, and clears them again on unbind.
 */
package guu.vn.lily.ui.wallet.charge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ChargeWebActivity_ViewBinding implements Unbinder {
    private ChargeWebActivity target;

    @UiThread
    public ChargeWebActivity_ViewBinding(ChargeWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChargeWebActivity_ViewBinding(ChargeWebActivity target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field if the layout lacks the id
        // or, for the WebView, holds a view of another type there.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
        target.progress = Utils.findRequiredView(source, R.id.charge_progress, "field 'progress'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeWebActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.progress = null;
    }
}
