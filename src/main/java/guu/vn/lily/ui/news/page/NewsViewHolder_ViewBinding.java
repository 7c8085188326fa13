/*
 * Binds NewsViewHolder's four view fields by looking up their ids in the row view, and sets them
 * back to null on unbind. Each lookup fails with an error naming the field if the view is missing
 * or has a different type. The constructor fills the thumbnail, avatar, title and author fields
 * that bind later writes to, so it has to run before bind is called.
 */
package guu.vn.lily.ui.news.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import guu.vn.lily.R;

public class NewsViewHolder_ViewBinding implements Unbinder {
  private NewsViewHolder target;

  @UiThread
  public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
    this.target = target;

    target.forum_data_image = Utils.findRequiredViewAsType(source, R.id.forum_data_image, "field 'forum_data_image'", ImageView.class);
    target.forum_data_user_img = Utils.findRequiredViewAsType(source, R.id.forum_data_user_img, "field 'forum_data_user_img'", CircleImageView.class);
    target.forum_data_title = Utils.findRequiredViewAsType(source, R.id.forum_data_title, "field 'forum_data_title'", TextView.class);
    target.forum_data_author = Utils.findRequiredViewAsType(source, R.id.forum_data_author, "field 'forum_data_author'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsViewHolder target = this.target;
    // target is nulled on the first unbind, so a second unbind throws rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forum_data_image = null;
    target.forum_data_user_img = null;
    target.forum_data_title = null;
    target.forum_data_author = null;
  }
}
