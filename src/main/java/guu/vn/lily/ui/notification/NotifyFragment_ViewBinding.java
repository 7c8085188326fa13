/*
 * Connects NotifyFragment's three view fields to the views found by id in its layout. If a
 * required view is missing or has the wrong type, it throws an exception that names the field.
 * unbind nulls those fields and can run only once; a second call throws IllegalStateException
 * because the target is already cleared.
 */
package guu.vn.lily.ui.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class NotifyFragment_ViewBinding implements Unbinder {
  private NotifyFragment target;

  @UiThread
  public NotifyFragment_ViewBinding(NotifyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.state_view = null;
  }
}
