/*
 * Sets MoreViewHolder's view fields from the row layout and reads the avatar dimension into padd;
 * unbind() clears the view fields and may run only once.
 */
package guu.vn.lily.ui.communities.comment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class MoreViewHolder_ViewBinding implements Unbinder {
  private MoreViewHolder target;

  @UiThread
  public MoreViewHolder_ViewBinding(MoreViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent from source, so a row layout missing any of
    // these views fails at bind time, with the field name in the message.
    target.community_cmt_more_text = Utils.findRequiredViewAsType(source, R.id.community_cmt_more_text, "field 'community_cmt_more_text'", TextView.class);
    target.text = Utils.findRequiredView(source, R.id.text, "field 'text'");
    target.progress = Utils.findRequiredView(source, R.id.progressBar2, "field 'progress'");

    Context context = source.getContext();
    Resources res = context.getResources();

    // The dimension is converted to whole pixels for the current display density.
    target.padd = res.getDimensionPixelSize(R.dimen.community_avatar);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // padd is a primitive, so only the view references are cleared.
    target.community_cmt_more_text = null;
    target.text = null;
    target.progress = null;
  }
}
