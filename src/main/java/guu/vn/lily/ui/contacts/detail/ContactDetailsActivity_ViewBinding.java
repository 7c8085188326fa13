/*
 * Binds the nine views that ContactDetailsActivity annotates with BindView, each looked up by id
 * under a root view, and clears them in unbind. With one argument the root is the activity
 * window's decor view. Every lookup is required, so a layout lacking any of these ids throws at
 * bind time with a message naming the field, and typed lookups also check the view's class.
 */
package guu.vn.lily.ui.contacts.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.PagerIndicator;

public class ContactDetailsActivity_ViewBinding implements Unbinder {
  private ContactDetailsActivity target;

  @UiThread
  public ContactDetailsActivity_ViewBinding(ContactDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactDetailsActivity_ViewBinding(ContactDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contact_detail_image = Utils.findRequiredViewAsType(source, R.id.contact_detail_image, "field 'contact_detail_image'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.contact_detail_viewpager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.contact_detail_indicator, "field 'indicator'", PagerIndicator.class);
    target.contact_detail_name = Utils.findRequiredViewAsType(source, R.id.contact_detail_name, "field 'contact_detail_name'", TextView.class);
    target.contact_detail_address = Utils.findRequiredViewAsType(source, R.id.contact_detail_address, "field 'contact_detail_address'", TextView.class);
    target.contact_detail_phone = Utils.findRequiredViewAsType(source, R.id.contact_detail_phone, "field 'contact_detail_phone'", TextView.class);
    target.contact_detail_sumary = Utils.findRequiredViewAsType(source, R.id.contact_detail_sumary, "field 'contact_detail_sumary'", TextView.class);
    // The images container is declared as a plain View, so it is the only lookup here without a
    // type argument.
    target.contact_detail_imgs_containt = Utils.findRequiredView(source, R.id.contact_detail_imgs_containt, "field 'contact_detail_imgs_containt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactDetailsActivity target = this.target;
    // Throws on a second call, because target is cleared on the first; the fields are then nulled
    // so the activity drops its references to the views. CallSuper requires a subclass overriding
    // unbind to call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.contact_detail_image = null;
    target.viewPager = null;
    target.indicator = null;
    target.contact_detail_name = null;
    target.contact_detail_address = null;
    target.contact_detail_phone = null;
    target.contact_detail_sumary = null;
    target.contact_detail_imgs_containt = null;
  }
}
