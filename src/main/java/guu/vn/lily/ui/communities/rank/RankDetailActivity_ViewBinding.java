/*
 * Connects the nine view fields of RankDetailActivity to the views of its layout by id, and clears
 * them again in unbind. The single-argument constructor searches the activity window's decor view,
 * which holds the content set by setContentView, so it only finds the views once the layout is
 * set. Each lookup requires the view to exist with the given type, so the layout must contain a
 * view for every id.
 */
package guu.vn.lily.ui.communities.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class RankDetailActivity_ViewBinding implements Unbinder {
  private RankDetailActivity holder;

  @UiThread
  public RankDetailActivity_ViewBinding(RankDetailActivity holder) {
    this(holder, holder.getWindow().getDecorView());
  }

  @UiThread
  public RankDetailActivity_ViewBinding(RankDetailActivity holder, View source) {
    this.holder = holder;

    holder.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    holder.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    // The field and the id differ here: collap_image is filled from the view whose id is image_bg.
    holder.collap_image = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'collap_image'", ImageView.class);
    holder.user_lvl_icon = Utils.findRequiredViewAsType(source, R.id.user_lvl_icon, "field 'user_lvl_icon'", ImageView.class);
    holder.user_lvl = Utils.findRequiredViewAsType(source, R.id.user_lvl, "field 'user_lvl'", TextView.class);
    holder.get_gift = Utils.findRequiredViewAsType(source, R.id.get_gift, "field 'get_gift'", TextView.class);
    holder.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    holder.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    holder.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDetailActivity holder = this.holder;
    // Unbinding twice throws, since the first call sets holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // After this, later callbacks such as the blur target see null fields, which is why
    // onBitmapLoaded checks collap_image before using it.
    holder.toolbar = null;
    holder.user_image = null;
    holder.collap_image = null;
    holder.user_lvl_icon = null;
    holder.user_lvl = null;
    holder.get_gift = null;
    holder.viewpager = null;
    holder.tabLayout = null;
    holder.collapsing = null;
  }
}
