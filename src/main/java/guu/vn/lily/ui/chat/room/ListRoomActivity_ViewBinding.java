/*
 * Connects ListRoomActivity's state view, swipe-refresh layout and list to their views by id, and
 * clears those fields on unbind.
 */
package guu.vn.lily.ui.chat.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class ListRoomActivity_ViewBinding implements Unbinder {
  private ListRoomActivity target;

  @UiThread
  public ListRoomActivity_ViewBinding(ListRoomActivity target) {
    // For an activity the lookups search the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListRoomActivity_ViewBinding(ListRoomActivity target, View source) {
    this.target = target;

    // Each view is required: a missing id or a view of the wrong type raises an error that names
    // the field in the quoted text.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.swipe_refresh_widget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRoomActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.swipe_refresh_widget = null;
    target.recyclerView = null;
  }
}
