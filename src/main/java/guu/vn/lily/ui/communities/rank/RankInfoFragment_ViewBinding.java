/*
 * Binds RankInfoFragment's WebView and StateView by id, throwing an exception that names the field
 * if either is missing or of another type, and clears both on unbind.
 */
package guu.vn.lily.ui.communities.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class RankInfoFragment_ViewBinding implements Unbinder {
  private RankInfoFragment target;

  @UiThread
  public RankInfoFragment_ViewBinding(RankInfoFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankInfoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.stateView = null;
  }
}
