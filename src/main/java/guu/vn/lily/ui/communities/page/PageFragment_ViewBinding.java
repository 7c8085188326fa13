/*
 * Assigns the fragment's state view, list and swipe-refresh layout from the inflated view by id,
 * using ButterKnife's required lookups, which fail when a view is missing or has the wrong type.
 * unbind nulls the three fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package guu.vn.lily.ui.communities.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class PageFragment_ViewBinding implements Unbinder {
  private PageFragment target;

  @UiThread
  public PageFragment_ViewBinding(PageFragment target, View source) {
    this.target = target;

    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state_view = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
