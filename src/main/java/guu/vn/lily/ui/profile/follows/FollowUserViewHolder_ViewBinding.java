/*
 * Fills a FollowUserViewHolder's four views, two colours and two strings from its row view. The
 * view lookups are required, so a missing id fails with the quoted field name. The colours come
 * from ContextCompat and the strings from the row's resources. unbind clears only the view fields
 * and the target reference and leaves the colours and strings set; a second unbind throws.
 */
package guu.vn.lily.ui.profile.follows;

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

public class FollowUserViewHolder_ViewBinding implements Unbinder {
  private FollowUserViewHolder target;

  @UiThread
  public FollowUserViewHolder_ViewBinding(FollowUserViewHolder target, View source) {
    this.target = target;

    target.user_avt = Utils.findRequiredViewAsType(source, R.id.user_avt, "field 'user_avt'", ImageView.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    // The context comes from the row view, so the colours and strings follow that view's theme and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.grey = ContextCompat.getColor(context, R.color.grey_700);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.str_unfollow = res.getString(R.string.unfollow);
    target.str_follow = res.getString(R.string.follow);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_avt = null;
    target.user_icon = null;
    target.user_name = null;
    target.follow = null;
  }
}
