/*
 * Wires four views of a comment activity row into an ActivityCommentViewHolder and later clears
 * them. The constructor looks up each view by id in the given root view and assigns it to the
 * holder field of the same name. unbind drops its own holder reference before nulling the fields.
 */
package guu.vn.lily.ui.profile.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ActivityCommentViewHolder_ViewBinding implements Unbinder {
  private ActivityCommentViewHolder target;

  @UiThread
  public ActivityCommentViewHolder_ViewBinding(ActivityCommentViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.activity_icon = Utils.findRequiredViewAsType(source, R.id.activity_icon, "field 'activity_icon'", ImageView.class);
    target.community_cmt_attach = Utils.findRequiredViewAsType(source, R.id.community_cmt_attach, "field 'community_cmt_attach'", ImageView.class);
    target.community_cmt_content = Utils.findRequiredViewAsType(source, R.id.community_cmt_content, "field 'community_cmt_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentViewHolder target = this.target;
    // Because the reference is nulled first, a second unbind call throws here instead of silently
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.activity_icon = null;
    target.community_cmt_attach = null;
    target.community_cmt_content = null;
  }
}
