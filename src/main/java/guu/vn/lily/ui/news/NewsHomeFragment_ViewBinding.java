/*
 * Links NewsHomeFragment's three view fields to views found under a given root view, and unbind
 * clears them again. There is only the two-argument constructor, because the caller must supply
 * the root to search.
 */
package guu.vn.lily.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class NewsHomeFragment_ViewBinding implements Unbinder {
  private NewsHomeFragment target;

  @UiThread
  public NewsHomeFragment_ViewBinding(NewsHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view has a
    // different type.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view_new, "field 'stateView'", StateView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPagerNews, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsHomeFragment target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.viewpager = null;
    target.tabLayout = null;
  }
}
