/*
 * Connects a MemberViewHolder's three view fields to the views in its row and disconnects them
 * again. The constructor looks up each view by id in the given row view, and unbind sets the
 * fields back to null; unbind may be called only once.
 */
package guu.vn.lily.ui.communities.page.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class MemberViewHolder_ViewBinding implements Unbinder {
  private MemberViewHolder holder;

  @UiThread
  public MemberViewHolder_ViewBinding(MemberViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws when the id is absent from the row or the view has another
    // type, so the row layout must contain all three views.
    holder.topic_owner_image = Utils.findRequiredViewAsType(source, R.id.topic_owner_image, "field 'topic_owner_image'", ImageView.class);
    holder.topic_owner_icon = Utils.findRequiredViewAsType(source, R.id.topic_owner_icon, "field 'topic_owner_icon'", ImageView.class);
    holder.topic_owner_name = Utils.findRequiredViewAsType(source, R.id.topic_owner_name, "field 'topic_owner_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberViewHolder holder = this.holder;
    // A second unbind fails here, because the first one already cleared holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.topic_owner_image = null;
    holder.topic_owner_icon = null;
    holder.topic_owner_name = null;
  }
}
