/*
 * Binds and clears the six views of a topic activity row. The constructor looks up each id in the
 * row view and assigns the holder fields. unbind nulls its own holder reference first, then every
 * field, so that a repeated call fails instead of running twice.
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

public class ActivityTopicViewHolder_ViewBinding implements Unbinder {
  private ActivityTopicViewHolder target;

  @UiThread
  public ActivityTopicViewHolder_ViewBinding(ActivityTopicViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.activity_icon = Utils.findRequiredViewAsType(source, R.id.activity_icon, "field 'activity_icon'", ImageView.class);
    target.topic_attach = Utils.findRequiredViewAsType(source, R.id.topic_attach, "field 'topic_attach'", ImageView.class);
    target.topic_content = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topic_content'", TextView.class);
    target.topic_title = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topic_title'", TextView.class);
    // The blur view is only toggled for visibility, so it is fetched as a plain View with no type
    // check.
    target.blurview = Utils.findRequiredView(source, R.id.blurview, "field 'blurview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTopicViewHolder target = this.target;
    // Throwing here makes a second unbind an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.activity_icon = null;
    target.topic_attach = null;
    target.topic_content = null;
    target.topic_title = null;
    target.blurview = null;
  }
}
