/*
 * Binds the five views that ContactCategoryActivity annotates with BindView by looking up each id
 * under a root view, and releases them in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each lookup is required, so a layout missing one of these ids
 * fails at bind time with an exception naming the field.
 */
package guu.vn.lily.ui.contacts.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class ContactCategoryActivity_ViewBinding implements Unbinder {
  private ContactCategoryActivity target;

  @UiThread
  public ContactCategoryActivity_ViewBinding(ContactCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCategoryActivity_ViewBinding(ContactCategoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_content = Utils.findRequiredView(source, R.id.toolbar_content, "field 'toolbar_content'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.state_view = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'state_view'", StateView.class);
    target.mSwipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCategoryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call; the fields are then
    // nulled so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_content = null;
    target.recyclerView = null;
    target.state_view = null;
    target.mSwipeRefreshWidget = null;
  }
}
