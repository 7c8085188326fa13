/*
 * Binds the twelve child views a sub-comment row holder needs, looking each up by id in the row
 * view and storing it in the holder's fields, then resolves three colors and one dimension into
 * the holder. The constructor does all of this at once, so the holder's fields are filled as soon
 * as the binding exists. Unbind later nulls the view fields so the holder stops referencing them,
 * and it may be called only once.
 */
package guu.vn.lily.ui.communities.comment.sub;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class SubCmtViewHolder_ViewBinding implements Unbinder {
  private SubCmtViewHolder target;

  @UiThread
  public SubCmtViewHolder_ViewBinding(SubCmtViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the row
    // layout or the view has the wrong type, so a layout change surfaces here rather than as a
    // later null.
    target.community_cmt_avatar = Utils.findRequiredViewAsType(source, R.id.community_cmt_avatar, "field 'community_cmt_avatar'", ImageView.class);
    target.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
    target.community_cmt_likecount_ic = Utils.findRequiredViewAsType(source, R.id.community_cmt_likecount_ic, "field 'community_cmt_likecount_ic'", ImageView.class);
    target.community_cmt_attach = Utils.findRequiredViewAsType(source, R.id.community_cmt_attach, "field 'community_cmt_attach'", ImageView.class);
    target.community_cmt_username = Utils.findRequiredViewAsType(source, R.id.community_cmt_username, "field 'community_cmt_username'", TextView.class);
    target.community_cmt_created_at = Utils.findRequiredViewAsType(source, R.id.community_cmt_created_at, "field 'community_cmt_created_at'", TextView.class);
    target.community_cmt_content = Utils.findRequiredViewAsType(source, R.id.community_cmt_content, "field 'community_cmt_content'", TextView.class);
    target.community_cmt_like = Utils.findRequiredViewAsType(source, R.id.community_cmt_like, "field 'community_cmt_like'", TextView.class);
    target.community_cmt_reply = Utils.findRequiredViewAsType(source, R.id.community_cmt_reply, "field 'community_cmt_reply'", TextView.class);
    target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dot3'", TextView.class);
    target.community_cmt_likecount = Utils.findRequiredViewAsType(source, R.id.community_cmt_likecount, "field 'community_cmt_likecount'", TextView.class);
    target.comment_sub_report = Utils.findRequiredViewAsType(source, R.id.comment_sub_report, "field 'comment_sub_report'", ImageView.class);

    // The colors and the size below come from the resources of the context the row view was
    // inflated with.
    Context context = source.getContext();
    Resources res = context.getResources();

    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorNormal = ContextCompat.getColor(context, R.color.icon_grey);
    target.colorBg = ContextCompat.getColor(context, R.color.white);
    // padd holds the community_avatar dimension converted to whole pixels.
    target.padd = res.getDimensionPixelSize(R.dimen.community_avatar);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCmtViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the resolved colors and padd are plain numbers and stay on the
    // holder.
    target.community_cmt_avatar = null;
    target.topic_owner_icon = null;
    target.community_cmt_likecount_ic = null;
    target.community_cmt_attach = null;
    target.community_cmt_username = null;
    target.community_cmt_created_at = null;
    target.community_cmt_content = null;
    target.community_cmt_like = null;
    target.community_cmt_reply = null;
    target.dot3 = null;
    target.community_cmt_likecount = null;
    target.comment_sub_report = null;
  }
}
