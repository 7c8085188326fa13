/*
 * Attaches the three views of ShopFragment's layout to its fields by id and releases them on
 * unbind. The constructor fails if any view is missing or has the wrong type; unbind nulls the
 * fields and its own fragment reference.
 */
package guu.vn.lily.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment fragment;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment fragment = this.fragment;
    // A second unbind throws, because the first one already cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mWebview = null;
    fragment.progressBar = null;
    fragment.stateView = null;
  }
}
