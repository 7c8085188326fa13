/*
 * Fills the holder's annotated fields: each view is found by id in the item view and cast to the
 * field's type, then two colors and two strings are read from resources. findRequiredView and
 * findRequiredViewAsType throw when an id is missing or has another type, so the layout must
 * contain every id. unbind nulls each view field and drops the target; a second unbind throws.
 */
package guu.vn.lily.ui.communities.detail;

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

public class TopicHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated call is detected.
   */
  private TopicHeaderViewHolder target;

  /**
   * Runs on the UI thread; the holder's constructor reaches it through ButterKnife.bind.
   */
  @UiThread
  public TopicHeaderViewHolder_ViewBinding(TopicHeaderViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message when the lookup fails.
    target.topic_owner_image = Utils.findRequiredViewAsType(source, R.id.topic_owner_image, "field 'topic_owner_image'", ImageView.class);
    target.topic_attach = Utils.findRequiredViewAsType(source, R.id.topic_attach, "field 'topic_attach'", ImageView.class);
    target.topic_owner_name = Utils.findRequiredViewAsType(source, R.id.topic_owner_name, "field 'topic_owner_name'", TextView.class);
    target.topic_created_time = Utils.findRequiredViewAsType(source, R.id.topic_created_time, "field 'topic_created_time'", TextView.class);
    target.topic_content = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topic_content'", TextView.class);
    target.topic_title = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topic_title'", TextView.class);
    target.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
    target.topic_poll_view = Utils.findRequiredViewAsType(source, R.id.topic_poll_view, "field 'topic_poll_view'", PollView.class);
    // blurview, topic_comment, topic_share and topic_like are plain View fields, so no cast is
    // needed.
    target.blurview = Utils.findRequiredView(source, R.id.blurview, "field 'blurview'");
    target.blur_image = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'blur_image'", ImageView.class);
    target.topic_report = Utils.findRequiredViewAsType(source, R.id.topic_report, "field 'topic_report'", ImageView.class);
    target.topic_comment = Utils.findRequiredView(source, R.id.topic_comment, "field 'topic_comment'");
    target.topic_share = Utils.findRequiredView(source, R.id.topic_share, "field 'topic_share'");
    target.topic_like = Utils.findRequiredView(source, R.id.topic_like, "field 'topic_like'");
    target.topic_like_img = Utils.findRequiredViewAsType(source, R.id.topic_like_img, "field 'topic_like_img'", ImageView.class);
    target.topic_like_count = Utils.findRequiredViewAsType(source, R.id.topic_like_count, "field 'topic_like_count'", TextView.class);

    // Colors resolve through ContextCompat and strings through the context's resources, both at
    // bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.color_grey = ContextCompat.getColor(context, R.color.icon_grey);
    target.color_red = ContextCompat.getColor(context, R.color.colorPrimary);
    target.like = res.getString(R.string.communities_like);
    target.like_nocab = res.getString(R.string.communities_like_nocab);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicHeaderViewHolder target = this.target;
    // The check and the reset happen before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are nulled; the color ints and the strings stay set on the holder.
    target.topic_owner_image = null;
    target.topic_attach = null;
    target.topic_owner_name = null;
    target.topic_created_time = null;
    target.topic_content = null;
    target.topic_title = null;
    target.topic_owner_icon = null;
    target.topic_poll_view = null;
    target.blurview = null;
    target.blur_image = null;
    target.topic_report = null;
    target.topic_comment = null;
    target.topic_share = null;
    target.topic_like = null;
    target.topic_like_img = null;
    target.topic_like_count = null;
  }
}
