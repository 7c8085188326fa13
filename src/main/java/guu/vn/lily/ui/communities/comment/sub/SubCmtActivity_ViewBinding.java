/*
 * Binds the activity's six annotated view fields to their views by id, looked up in the window's
 * decor view unless another root is given. unbind nulls the same six fields and refuses to run
 * twice.
 */
package guu.vn.lily.ui.communities.comment.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.ui.communities.comment.ReplyEmotionLayout;

public class SubCmtActivity_ViewBinding implements Unbinder {
  private SubCmtActivity target;

  @UiThread
  public SubCmtActivity_ViewBinding(SubCmtActivity target) {
    // With no root view given, the lookup runs over the whole window decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubCmtActivity_ViewBinding(SubCmtActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing or the view has another type, and the field name in
    // the message tells which binding broke.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
    target.commentlayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentlayout'", ReplyEmotionLayout.class);
    target.swipe_refresh_widget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipe_refresh_widget'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCmtActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_title = null;
    target.recyclerView = null;
    target.stateView = null;
    target.commentlayout = null;
    target.swipe_refresh_widget = null;
  }
}
