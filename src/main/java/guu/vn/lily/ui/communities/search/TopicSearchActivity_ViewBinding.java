/*
 * Fills the search activity's StateView, Toolbar and RecyclerView fields, and nulls them on
 * unbind. The one-argument constructor looks up views in the window's decor view, so the content
 * view must already be set or the required lookups fail.
 */
package guu.vn.lily.ui.communities.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class TopicSearchActivity_ViewBinding implements Unbinder {
    private TopicSearchActivity target;

    @UiThread
    public TopicSearchActivity_ViewBinding(TopicSearchActivity target) {
        // Uses the whole window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicSearchActivity_ViewBinding(TopicSearchActivity target, View source) {
        this.target = target;

        target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicSearchActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.state_view = null;
        target.toolbar = null;
        target.recyclerView = null;
    }
}
