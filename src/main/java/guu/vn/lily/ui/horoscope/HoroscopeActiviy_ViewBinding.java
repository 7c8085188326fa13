/*
 * Looks up the toolbar, state view and list by id in a root view and assigns them to
 * HoroscopeActiviy's fields; unbind clears those fields and throws IllegalStateException if it is
 * called a second time.
 */
package guu.vn.lily.ui.horoscope;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class HoroscopeActiviy_ViewBinding implements Unbinder {
  private HoroscopeActiviy target;

  @UiThread
  public HoroscopeActiviy_ViewBinding(HoroscopeActiviy target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HoroscopeActiviy_ViewBinding(HoroscopeActiviy target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeActiviy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
