/*
 * Connects CategoryFragment's annotated fields to a given root view. The constructor finds three
 * views by id and reads two colors from that view's context, and unbind sets the view fields back
 * to null.
 */
package guu.vn.lily.ui.communities.category;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    @UiThread
    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type raises an exception that names the field. These
        // lookups must run before onViewCreated uses the fields.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);

        Context context = source.getContext();
        target.color3 = ContextCompat.getColor(context, R.color.color3);
        target.white = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryFragment target = this.target;
        // Calling unbind twice throws. Afterwards the three view fields are null, so callbacks
        // that arrive later must not use them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.stateView = null;
        target.recyclerView = null;
    }
}
