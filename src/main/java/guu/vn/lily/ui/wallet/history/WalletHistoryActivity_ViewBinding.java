/*
 * Binds WalletHistoryActivity's state view, refresh widget and list by id from the activity's
 * window, or from a given root view, and clears them on unbind.
 */
package guu.vn.lily.ui.wallet.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class WalletHistoryActivity_ViewBinding implements Unbinder {
    private WalletHistoryActivity target;

    @UiThread
    public WalletHistoryActivity_ViewBinding(WalletHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletHistoryActivity_ViewBinding(WalletHistoryActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type raises an exception
        // naming the field.
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.swipe_refresh_widget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletHistoryActivity target = this.target;
        // Unbinding twice throws; the target reference is dropped before the fields are nulled, so
        // no binding holds the activity afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.swipe_refresh_widget = null;
        target.recyclerView = null;
    }
}
