/*
 * Connects FollowingFragment's state view, refresh layout and recycler view fields to views in its
 * layout by id, and nulls them on unbind. Each lookup throws when the view is absent or has
 * another type.
 */
package guu.vn.lily.ui.notification.following;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  @UiThread
  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.swipe_refresh_widget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingFragment target = this.target;
    // Because target is cleared before the fields, only the first unbind succeeds; a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.swipe_refresh_widget = null;
    target.recyclerView = null;
  }
}
