/*
 * Connects UserActivityFragment's pager and tab layout fields to views by id, and clears them on
 * unbind. The lookups throw if a view is missing or has the wrong type.
 */
package guu.vn.lily.ui.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class UserActivityFragment_ViewBinding implements Unbinder {
  private UserActivityFragment target;

  @UiThread
  public UserActivityFragment_ViewBinding(UserActivityFragment target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPagerNews, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivityFragment target = this.target;
    // Setting target to null first makes a repeated unbind throw instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
  }
}
