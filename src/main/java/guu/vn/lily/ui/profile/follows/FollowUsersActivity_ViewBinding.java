/*
 * Fills the activity's list, state view and refresh layout from its window. The one-argument
 * constructor searches the window's decor view, so it only finds them after setContentView. Each
 * lookup is required and fails with the quoted field name if its id is absent. unbind nulls the
 * three fields and throws on a second call.
 */
package guu.vn.lily.ui.profile.follows;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class FollowUsersActivity_ViewBinding implements Unbinder {
  private FollowUsersActivity target;

  @UiThread
  public FollowUsersActivity_ViewBinding(FollowUsersActivity target) {
    // Delegates with the decor view as the root that the lookups search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowUsersActivity_ViewBinding(FollowUsersActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.mSwipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.stateView = null;
    target.mSwipeRefreshWidget = null;
  }
}
