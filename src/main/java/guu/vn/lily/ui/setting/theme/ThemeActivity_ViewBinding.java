/*
 * Finds the theme screen's swipe-refresh container, state view and list by id in the given root
 * and stores them in ThemeActivity's bound fields. unbind clears those fields and can run only
 * once.
 */
package guu.vn.lily.ui.setting.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class ThemeActivity_ViewBinding implements Unbinder {

    private ThemeActivity target;

    @UiThread
    public ThemeActivity_ViewBinding(ThemeActivity target) {
        // The window's decor view is the search root, so this must run after ThemeActivity has set
        // its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or the view has another class, so
        // the layout must contain all three.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeActivity target = this.target;
        // A repeat call throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.stateView = null;
        target.recyclerView = null;
    }
}
