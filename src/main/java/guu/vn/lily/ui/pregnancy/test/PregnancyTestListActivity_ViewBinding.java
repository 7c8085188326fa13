/*
 * Binds the three views that PregnancyTestListActivity declares with @BindView by looking each one
 * up by id in a source view and assigning it to the activity's field, then clears those fields
 * again on unbind.
 */
package guu.vn.lily.ui.pregnancy.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class PregnancyTestListActivity_ViewBinding implements Unbinder {
  private PregnancyTestListActivity target;

  @UiThread
  public PregnancyTestListActivity_ViewBinding(PregnancyTestListActivity target) {
    // With no explicit source, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PregnancyTestListActivity_ViewBinding(PregnancyTestListActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, and the quoted field name goes
    // into that message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyTestListActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.stateView = null;
    target.recyclerView = null;
  }
}
