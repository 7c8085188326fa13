/*
 * Connects PregnancyGuideActivity's three @BindView fields to views in its layout and clears them
 * again on unbind. The single-argument constructor searches the window's decor view, so it only
 * works after setContentView. findRequiredViewAsType fails when an id is missing or the view has
 * the wrong type.
 */
package guu.vn.lily.ui.pregnancy.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class PregnancyGuideActivity_ViewBinding implements Unbinder {
    private PregnancyGuideActivity target;

    @UiThread
    public PregnancyGuideActivity_ViewBinding(PregnancyGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PregnancyGuideActivity_ViewBinding(PregnancyGuideActivity target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PregnancyGuideActivity target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.stateView = null;
        target.recyclerView = null;
    }
}
