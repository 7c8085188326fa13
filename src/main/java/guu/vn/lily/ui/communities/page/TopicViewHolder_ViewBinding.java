/*
 * Fills a TopicViewHolder's view fields from its item view by resource id, and clears them again
 * on unbind. The constructor looks up each view in source, failing with the quoted field
 * description when a required view is missing or has the wrong type. unbind works once per
 * binding: it drops the holder reference first, so a second call throws IllegalStateException. It
 * then sets every view field to null, which is why TopicViewHolder.clear checks each field before
 * use.
 */
package guu.vn.lily.ui.communities.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class TopicViewHolder_ViewBinding implements Unbinder {
  private TopicViewHolder target;

  @UiThread
  public TopicViewHolder_ViewBinding(TopicViewHolder target, View source) {
    this.target = target;

    target.topic_attach = Utils.findRequiredViewAsType(source, R.id.topic_attach, "field 'topic_attach'", ImageView.class);
    target.topic_owner_image = Utils.findRequiredViewAsType(source, R.id.topic_owner_image, "field 'topic_owner_image'", ImageView.class);
    target.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
    target.topic_owner_name = Utils.findRequiredViewAsType(source, R.id.topic_owner_name, "field 'topic_owner_name'", TextView.class);
    target.topic_cate = Utils.findRequiredViewAsType(source, R.id.topic_cate, "field 'topic_cate'", TextView.class);
    target.topic_created_time = Utils.findRequiredViewAsType(source, R.id.topic_created_time, "field 'topic_created_time'", TextView.class);
    target.topic_content = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topic_content'", TextView.class);
    target.topic_title = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topic_title'", TextView.class);
    target.topic_button_comment = Utils.findRequiredViewAsType(source, R.id.topic_button_comment, "field 'topic_button_comment'", TextView.class);
    target.topic_button_like = Utils.findRequiredViewAsType(source, R.id.topic_button_like, "field 'topic_button_like'", TextView.class);
    // blurview is only shown or hidden, so it is looked up as a plain View with no type check.
    target.blurview = Utils.findRequiredView(source, R.id.blurview, "field 'blurview'");
    target.blur_image = Utils.findRequiredViewAsType(source, R.id.blur_image, "field 'blur_image'", ImageView.class);
    target.topic_report = Utils.findRequiredViewAsType(source, R.id.topic_report, "field 'topic_report'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicViewHolder target = this.target;
    // A null target means the bindings were already released, so calling unbind twice ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topic_attach = null;
    target.topic_owner_image = null;
    target.topic_owner_icon = null;
    target.topic_owner_name = null;
    target.topic_cate = null;
    target.topic_created_time = null;
    target.topic_content = null;
    target.topic_title = null;
    target.topic_button_comment = null;
    target.topic_button_like = null;
    target.blurview = null;
    target.blur_image = null;
    target.topic_report = null;
  }
}
