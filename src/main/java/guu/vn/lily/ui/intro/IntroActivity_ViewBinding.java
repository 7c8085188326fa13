/*
 * Fills IntroActivity's annotated fields. The constructor looks up the pager, indicator and button
 * by id under a root view and resolves both button labels from that view's resources; unbind later
 * clears the three view references.
 */
package guu.vn.lily.ui.intro;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.PagerIndicator;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  /**
   * With only the activity given, lookups run against its window's decor view, so the content view
   * must already be set.
   */
  @UiThread public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.intro_viewpager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerIndicator.class);
    target.intro_button = Utils.findRequiredViewAsType(source, R.id.intro_button, "field 'intro_button'", Button.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.intro_next = res.getString(R.string.intro_btn_next);
    target.intro_start = res.getString(R.string.intro_btn_start);
  }

  @Override @CallSuper public void unbind() {
    IntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw above.
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.intro_button = null;
  }
}
