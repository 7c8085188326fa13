/*
 * Performs ButterKnife's binding for WebviewActivity, storing the WebView, the progress view, the
 * toolbar and its title view in the activity's package-private fields. The one-argument
 * constructor searches the window's decor view, so the content layout must already be set, and
 * each lookup throws if its id is missing or has the wrong type. unbind clears the four fields and
 * throws if called twice.
 */
package guu.vn.lily.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebview'", WebView.class);
    // progress is kept as a plain View because the activity only toggles its visibility.
    target.progress = Utils.findRequiredView(source, R.id.charge_progress, "field 'progress'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.progress = null;
    target.toolbar = null;
    target.toolbar_title = null;
  }
}
