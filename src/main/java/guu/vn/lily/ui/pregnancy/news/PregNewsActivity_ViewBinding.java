/*
 * Binds the activity's swipe layout, state view and list to its fields, and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in the given view with ButterKnife's Utils, which fails if a view is missing or of another type.
 * unbind nulls the fields and the target.
 */
package guu.vn.lily.ui.pregnancy.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class PregNewsActivity_ViewBinding implements Unbinder {

    private PregNewsActivity target;

    @UiThread
    public PregNewsActivity_ViewBinding(PregNewsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PregNewsActivity_ViewBinding(PregNewsActivity target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PregNewsActivity target = this.target;
        // Unbinding twice throws, since the target is gone after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.stateView = null;
        target.recyclerView = null;
    }
}
