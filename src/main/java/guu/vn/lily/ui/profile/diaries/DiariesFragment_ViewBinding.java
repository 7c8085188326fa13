/*
 * Binds and clears the state view, swipe layout and list of DiariesFragment. The constructor finds
 * each by id in the fragment's root view. unbind nulls its holder reference first, then the three
 * fields, which is why DiariesFragment.onDestroyView checks them for null.
 */
package guu.vn.lily.ui.profile.diaries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class DiariesFragment_ViewBinding implements Unbinder {
  private DiariesFragment target;

  @UiThread
  public DiariesFragment_ViewBinding(DiariesFragment target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.swipe_refresh_widget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiariesFragment target = this.target;
    // After the first unbind the reference is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.swipe_refresh_widget = null;
    target.recyclerView = null;
  }
}
