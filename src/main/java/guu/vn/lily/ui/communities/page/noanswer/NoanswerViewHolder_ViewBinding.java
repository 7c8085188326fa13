/*
 * Fills the seven view fields of a NoanswerViewHolder from its item view by resource id, failing
 * with the quoted field description when a required view is missing or has the wrong type. unbind
 * releases the holder reference and nulls every field, and it may run only once per binding.
 */
package guu.vn.lily.ui.communities.page.noanswer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class NoanswerViewHolder_ViewBinding implements Unbinder {
  private NoanswerViewHolder target;

  @UiThread
  public NoanswerViewHolder_ViewBinding(NoanswerViewHolder target, View source) {
    this.target = target;

    target.topic_owner_image = Utils.findRequiredViewAsType(source, R.id.topic_owner_image, "field 'topic_owner_image'", ImageView.class);
    target.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
    target.topic_owner_name = Utils.findRequiredViewAsType(source, R.id.topic_owner_name, "field 'topic_owner_name'", TextView.class);
    target.topic_cate = Utils.findRequiredViewAsType(source, R.id.topic_cate, "field 'topic_cate'", TextView.class);
    target.topic_created_time = Utils.findRequiredViewAsType(source, R.id.topic_created_time, "field 'topic_created_time'", TextView.class);
    target.topic_content = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topic_content'", TextView.class);
    target.topic_title = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topic_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoanswerViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topic_owner_image = null;
    target.topic_owner_icon = null;
    target.topic_owner_name = null;
    target.topic_cate = null;
    target.topic_created_time = null;
    target.topic_content = null;
    target.topic_title = null;
  }
}
