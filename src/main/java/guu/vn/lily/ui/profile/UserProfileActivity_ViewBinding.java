/*
 * Binds the profile screen's view fields on a UserProfileActivity to views found by resource id,
 * and clears them again. The one-argument constructor searches the window's decor view, the
 * two-argument one any given root. Each lookup throws if the id is missing, and the typed lookups
 * also throw if the view is of another class. Call unbind at most once after construction; it
 * nulls every field the constructor set, so the activity keeps no view references.
 */
package guu.vn.lily.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // The decor view is only a usable root once the activity's content view has been set; before
    // that, every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    // The kept target lets unbind clear the same object, and its being null marks the binding as
    // already cleared.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
    // The field name and the id differ here (user_update_image gets R.id.user_avatar), as they do
    // for collap_image with image_bg and viewpager with viewPager; renaming either side must keep
    // these pairings.
    target.user_update_image = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_update_image'", ImageView.class);
    // progressAvt, layout_edit, message and user_avt_icon are bound as plain View with no class
    // check, so any view type with these ids is accepted.
    target.progressAvt = Utils.findRequiredView(source, R.id.progressAvt, "field 'progressAvt'");
    target.collap_image = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'collap_image'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.user_lvl_icon = Utils.findRequiredViewAsType(source, R.id.user_lvl_icon, "field 'user_lvl_icon'", ImageView.class);
    target.user_update_edit_name = Utils.findRequiredViewAsType(source, R.id.user_update_edit_name, "field 'user_update_edit_name'", EditText.class);
    target.user_update_edit_birthday = Utils.findRequiredViewAsType(source, R.id.user_update_edit_birthday, "field 'user_update_edit_birthday'", EditText.class);
    target.user_update_edit_email = Utils.findRequiredViewAsType(source, R.id.user_update_edit_email, "field 'user_update_edit_email'", EditText.class);
    target.user_update_edit_bio = Utils.findRequiredViewAsType(source, R.id.user_update_edit_bio, "field 'user_update_edit_bio'", EditText.class);
    target.user_update_save = Utils.findRequiredViewAsType(source, R.id.user_update_save, "field 'user_update_save'", Button.class);
    target.user_update_cancel = Utils.findRequiredViewAsType(source, R.id.user_update_cancel, "field 'user_update_cancel'", Button.class);
    target.layout_edit = Utils.findRequiredView(source, R.id.layout_edit, "field 'layout_edit'");
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    target.message = Utils.findRequiredView(source, R.id.message, "field 'message'");
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.text_point = Utils.findRequiredViewAsType(source, R.id.text_point, "field 'text_point'", TextView.class);
    target.text_follower = Utils.findRequiredViewAsType(source, R.id.text_follower, "field 'text_follower'", TextView.class);
    target.text_following = Utils.findRequiredViewAsType(source, R.id.text_following, "field 'text_following'", TextView.class);
    target.user_avt_icon = Utils.findRequiredView(source, R.id.user_avt_icon, "field 'user_avt_icon'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws instead of doing nothing, which shows that something unbinds twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call hits the check
    // above.
    this.target = null;

    // This list must match the constructor's assignments one for one; a field added there and left
    // out here keeps its view alive after unbind.
    target.toolbar = null;
    target.collapsing = null;
    target.user_update_image = null;
    target.progressAvt = null;
    target.collap_image = null;
    target.appbar = null;
    target.user_lvl_icon = null;
    target.user_update_edit_name = null;
    target.user_update_edit_birthday = null;
    target.user_update_edit_email = null;
    target.user_update_edit_bio = null;
    target.user_update_save = null;
    target.user_update_cancel = null;
    target.layout_edit = null;
    target.follow = null;
    target.message = null;
    target.user_name = null;
    target.text_point = null;
    target.text_follower = null;
    target.text_following = null;
    target.user_avt_icon = null;
    target.nestedScrollView = null;
    target.tabLayout = null;
    target.viewpager = null;
  }
}
