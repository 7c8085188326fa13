/*
 * Binds the views of NewDetailsActivity's layout to the activity's fields, and clears them again,
 * through ButterKnife's Unbinder contract. A constructor looks up each view by resource id under a
 * root view and assigns it straight to the matching activity field, so those fields must stay
 * non-private and keep these types. unbind() later sets all of them to null and can succeed only
 * once per binding object.
 */
package guu.vn.lily.ui.news.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.mview.parallax.ObservableScrollView;

public class NewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() knows which activity to clear; null marks a binding that has already
   * been cleared.
   */
  private NewDetailsActivity activity;

  @UiThread
  public NewDetailsActivity_ViewBinding(NewDetailsActivity activity) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this runs or the lookups will not find their ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public NewDetailsActivity_ViewBinding(NewDetailsActivity activity, View view) {
    this.activity = activity;

    // Each lookup raises an exception naming the quoted field if its id is absent under the root,
    // and the AsType variants also check the view's class, so a layout change that drops or
    // retypes a view fails here rather than at first use.
    activity.collap_image = Utils
        .findRequiredViewAsType(view, R.id.collap_image, "field 'collap_image'", ImageView.class);
    activity.toolbar_title = Utils
        .findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbar_title'",
            TextView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    activity.detail_summary = Utils.findRequiredViewAsType(view, R.id.detail_sumary,
        "field 'detail_summary'", TextView.class);
    activity.detail_webview = Utils
        .findRequiredViewAsType(view, R.id.detail_webview, "field 'detail_webview'",
            WebView.class);
    activity.detail_title = Utils
        .findRequiredViewAsType(view, R.id.detail_title, "field 'detail_title'", TextView.class);
    activity.scrollview = Utils
        .findRequiredViewAsType(view, R.id.scrollview, "field 'scrollview'",
            ObservableScrollView.class);
    activity.stateView = Utils
        .findRequiredViewAsType(view, R.id.stateView, "field 'stateView'", StateView.class);
    activity.recyclerView = Utils
        .findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'",
            RecyclerView.class);
    // This view, suggest and author_layout stay typed as plain View, so any view class under those
    // ids is accepted.
    activity.detail_share_facebook = Utils
        .findRequiredView(view, R.id.detail_share_facebook, "field 'detail_share_facebook'");
    activity.suggest = Utils.findRequiredView(view, R.id.suggest, "field 'suggest'");
    activity.mContainer = Utils
        .findRequiredViewAsType(view, R.id.webview_frame, "field 'mContainer'",
            FrameLayout.class);
    activity.author_layout = Utils.findRequiredView(view, R.id.author_layout, "field 'author_layout'");
    activity.author_img = Utils
        .findRequiredViewAsType(view, R.id.author_img, "field 'author_img'", ImageView.class);
    activity.author_name = Utils
        .findRequiredViewAsType(view, R.id.author_name, "field 'author_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second call
    // hits the exception instead of clearing twice.
    NewDetailsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.collap_image = null;
    activity.toolbar_title = null;
    activity.toolbar = null;
    activity.detail_summary = null;
    activity.detail_webview = null;
    activity.detail_title = null;
    activity.scrollview = null;
    activity.stateView = null;
    activity.recyclerView = null;
    activity.detail_share_facebook = null;
    activity.suggest = null;
    activity.mContainer = null;
    activity.author_layout = null;
    activity.author_img = null;
    activity.author_name = null;
  }
}
