/*
 * Connects a RankAdapter.RankViewHolder's avatar, level icon, name and point views to the row's
 * views by id, and unbind clears them. Every id is required, so both row layouts the adapter
 * inflates must contain all four views. The rank_total_point view is not bound here; the holder
 * looks it up itself.
 */
package guu.vn.lily.ui.communities.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class RankAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private RankAdapter.RankViewHolder holder;

  @UiThread
  public RankAdapter$RankViewHolder_ViewBinding(RankAdapter.RankViewHolder holder, View source) {
    this.holder = holder;

    holder.rank_user_avt = Utils.findRequiredViewAsType(source, R.id.rank_user_avt, "field 'rank_user_avt'", ImageView.class);
    holder.rank_user_icon = Utils.findRequiredViewAsType(source, R.id.rank_user_icon, "field 'rank_user_icon'", ImageView.class);
    holder.rank_user_name = Utils.findRequiredViewAsType(source, R.id.rank_user_name, "field 'rank_user_name'", TextView.class);
    holder.rank_user_point = Utils.findRequiredViewAsType(source, R.id.rank_user_point, "field 'rank_user_point'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAdapter.RankViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing holder first makes a second unbind throw instead of touching fields that were
    // already cleared.
    this.holder = null;

    holder.rank_user_avt = null;
    holder.rank_user_icon = null;
    holder.rank_user_name = null;
    holder.rank_user_point = null;
  }
}
