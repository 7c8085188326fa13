/*
 * Connects a TopicRankHolder's list and title fields to views in its layout by id, and unbind
 * clears them again. The title is looked up as a plain View, so any view type fits there, while
 * the list view must be a RecyclerView.
 */
package guu.vn.lily.ui.communities.page.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class TopicRankHolder_ViewBinding implements Unbinder {
  private TopicRankHolder holder;

  @UiThread
  public TopicRankHolder_ViewBinding(TopicRankHolder holder, View source) {
    this.holder = holder;

    holder.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    holder.topic_rank_title = Utils.findRequiredView(source, R.id.topic_rank_title, "field 'topic_rank_title'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicRankHolder holder = this.holder;
    // Unbinding twice throws, since the first call sets holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.recyclerView = null;
    holder.topic_rank_title = null;
  }
}
