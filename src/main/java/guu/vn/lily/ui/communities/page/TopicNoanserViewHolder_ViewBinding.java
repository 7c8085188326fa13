/*
 * Binds the no-answer holder's nested RecyclerView by id, failing if that view is missing or of
 * another type. unbind clears the reference once and throws IllegalStateException on a second
 * call.
 */
package guu.vn.lily.ui.communities.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class TopicNoanserViewHolder_ViewBinding implements Unbinder {
  private TopicNoanserViewHolder target;

  @UiThread
  public TopicNoanserViewHolder_ViewBinding(TopicNoanserViewHolder target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicNoanserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
