/*
 * Connects CategoryActivity's annotated fields to its layout. The constructor looks up the three
 * views by id and resolves the two colors from resources, and unbind clears the view fields again.
 * The one-argument form searches the window's decor view, so it must run after setContentView.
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

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity target;

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.target = target;

        // Each lookup raises an exception naming the field if the id is missing or the view has a
        // different type.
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
        CategoryActivity target = this.target;
        // A second unbind throws. The color ints keep their values, since only the views are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.stateView = null;
        target.recyclerView = null;
    }
}
