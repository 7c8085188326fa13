/*
 * Butter Knife binding for MyGuuActivity: it copies each @BindView field's view out of the
 * inflated layout into the activity, and unbind sets those fields back to null. The one-argument
 * constructor searches the window's decor view, so it only finds the views after setContentView
 * has inflated news_myguu_layout.
 */
package guu.vn.lily.ui.news.myguu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class MyGuuActivity_ViewBinding implements Unbinder {
  private MyGuuActivity target;

  @UiThread
  public MyGuuActivity_ViewBinding(MyGuuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGuuActivity_ViewBinding(MyGuuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, naming the
    // field in the message. A layout lacking any of these seven ids therefore fails here at bind
    // time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.member_image_bg = Utils.findRequiredViewAsType(source, R.id.member_image_bg, "field 'member_image_bg'", ImageView.class);
    target.member_image = Utils.findRequiredViewAsType(source, R.id.member_image, "field 'member_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGuuActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.collapsing = null;
    target.appBarLayout = null;
    target.stateView = null;
    target.member_image_bg = null;
    target.member_image = null;
  }
}
