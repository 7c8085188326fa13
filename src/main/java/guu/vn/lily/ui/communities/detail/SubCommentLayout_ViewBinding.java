/*
 * Connects a SubCommentLayout to the twelve child views of its inflated row by id and resolves its
 * two like colors, filling the layout's fields inside the constructor. Unbind later nulls those
 * view fields and may run only once.
 */
package guu.vn.lily.ui.communities.detail;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class SubCommentLayout_ViewBinding implements Unbinder {
  private SubCommentLayout target;

  @UiThread
  public SubCommentLayout_ViewBinding(SubCommentLayout target) {
    // The one-argument form searches the layout itself, since it inflates its row into itself.
    this(target, target);
  }

  @UiThread
  public SubCommentLayout_ViewBinding(SubCommentLayout target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view is not of the
    // expected type; a failure here means the row layout and the layout's fields disagree.
    target.community_cmt_avatar = Utils.findRequiredViewAsType(source, R.id.community_cmt_avatar, "field 'community_cmt_avatar'", ImageView.class);
    target.community_cmt_attach = Utils.findRequiredViewAsType(source, R.id.community_cmt_attach, "field 'community_cmt_attach'", ImageView.class);
    target.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
    target.community_cmt_username = Utils.findRequiredViewAsType(source, R.id.community_cmt_username, "field 'community_cmt_username'", TextView.class);
    target.community_cmt_created_at = Utils.findRequiredViewAsType(source, R.id.community_cmt_created_at, "field 'community_cmt_created_at'", TextView.class);
    target.community_cmt_content = Utils.findRequiredViewAsType(source, R.id.community_cmt_content, "field 'community_cmt_content'", TextView.class);
    target.community_cmt_like = Utils.findRequiredViewAsType(source, R.id.community_cmt_like, "field 'community_cmt_like'", TextView.class);
    target.community_cmt_reply = Utils.findRequiredViewAsType(source, R.id.community_cmt_reply, "field 'community_cmt_reply'", TextView.class);
    target.comment_sub_report = Utils.findRequiredViewAsType(source, R.id.comment_sub_report, "field 'comment_sub_report'", ImageView.class);
    target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dot3'", TextView.class);
    target.community_cmt_likecount = Utils.findRequiredViewAsType(source, R.id.community_cmt_likecount, "field 'community_cmt_likecount'", TextView.class);
    // The like-count icon is fetched without a type check because the field is declared as a plain
    // View.
    target.community_cmt_likecount_ic = Utils.findRequiredView(source, R.id.community_cmt_likecount_ic, "field 'community_cmt_likecount_ic'");

    Context context = source.getContext();
    // Colors come from the source view's context resources and are stored as resolved ints.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorNormal = ContextCompat.getColor(context, R.color.icon_grey);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentLayout target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two colors are not cleared; they are numbers, not view references.
    target.community_cmt_avatar = null;
    target.community_cmt_attach = null;
    target.topic_owner_icon = null;
    target.community_cmt_username = null;
    target.community_cmt_created_at = null;
    target.community_cmt_content = null;
    target.community_cmt_like = null;
    target.community_cmt_reply = null;
    target.comment_sub_report = null;
    target.dot3 = null;
    target.community_cmt_likecount = null;
    target.community_cmt_likecount_ic = null;
  }
}
