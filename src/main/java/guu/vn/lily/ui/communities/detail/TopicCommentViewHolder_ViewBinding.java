/*
 * Fills TopicCommentViewHolder's annotated fields from its item layout and clears them again. The
 * constructor looks up each view by id in the source view and casts it to the field's type, then
 * resolves the two colours once from that view's context. unbind() nulls every view field and
 * drops the target. Because of this, a second unbind() call fails instead of running again
 * quietly.
 */
package guu.vn.lily.ui.communities.detail;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class TopicCommentViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null marks the bindings as already cleared.
     */
    private TopicCommentViewHolder target;

    /**
     * Utils.findRequiredView(AsType) throws when an id is missing from the layout. The string
     * argument names the field in that error message, so each lookup must use the layout that
     * declares all fifteen ids.
     */
    @UiThread
    public TopicCommentViewHolder_ViewBinding(TopicCommentViewHolder target, View source) {
        this.target = target;

        target.community_cmt_avatar = Utils.findRequiredViewAsType(source, R.id.community_cmt_avatar, "field 'community_cmt_avatar'", ImageView.class);
        target.community_cmt_attach = Utils.findRequiredViewAsType(source, R.id.community_cmt_attach, "field 'community_cmt_attach'", ImageView.class);
        target.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
        target.community_cmt_username = Utils.findRequiredViewAsType(source, R.id.community_cmt_username, "field 'community_cmt_username'", TextView.class);
        target.community_cmt_created_at = Utils.findRequiredViewAsType(source, R.id.community_cmt_created_at, "field 'community_cmt_created_at'", TextView.class);
        target.community_cmt_content = Utils.findRequiredViewAsType(source, R.id.community_cmt_content, "field 'community_cmt_content'", TextView.class);
        target.community_cmt_like = Utils.findRequiredViewAsType(source, R.id.community_cmt_like, "field 'community_cmt_like'", TextView.class);
        target.community_cmt_reply = Utils.findRequiredViewAsType(source, R.id.community_cmt_reply, "field 'community_cmt_reply'", TextView.class);
        // divide and the like-count icon are declared as plain View, so they are looked up without
        // a cast.
        target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
        target.community_sub_layout = Utils.findRequiredViewAsType(source, R.id.community_sub_layout, "field 'community_sub_layout'", LinearLayout.class);
        target.community_cmt_more_text = Utils.findRequiredViewAsType(source, R.id.community_cmt_more_text, "field 'community_cmt_more_text'", TextView.class);
        target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dot3'", TextView.class);
        target.community_cmt_likecount = Utils.findRequiredViewAsType(source, R.id.community_cmt_likecount, "field 'community_cmt_likecount'", TextView.class);
        target.community_cmt_likecount_ic = Utils.findRequiredView(source, R.id.community_cmt_likecount_ic, "field 'community_cmt_likecount_ic'");
        target.comment_report = Utils.findRequiredViewAsType(source, R.id.comment_report, "field 'comment_report'", ImageView.class);

        // The colours are read once here; later changes to the context's theme or configuration do
        // not update these int fields.
        Context context = source.getContext();
        target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        target.colorNormal = ContextCompat.getColor(context, R.color.icon_grey);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicCommentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views are nulled, so a second call hits the
        // IllegalStateException above instead of repeating this work.
        this.target = null;

        target.community_cmt_avatar = null;
        target.community_cmt_attach = null;
        target.topic_owner_icon = null;
        target.community_cmt_username = null;
        target.community_cmt_created_at = null;
        target.community_cmt_content = null;
        target.community_cmt_like = null;
        target.community_cmt_reply = null;
        target.divide = null;
        target.community_sub_layout = null;
        target.community_cmt_more_text = null;
        target.dot3 = null;
        target.community_cmt_likecount = null;
        target.community_cmt_likecount_ic = null;
        target.comment_report = null;
    }
}
