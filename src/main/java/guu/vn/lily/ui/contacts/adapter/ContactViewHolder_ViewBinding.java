/*
 * Assigns the five row views of ContactViewHolder from the inflated layout and clears them again
 * on unbind. The constructor runs during the ButterKnife.bind call in the holder's constructor.
 */
package guu.vn.lily.ui.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ContactViewHolder_ViewBinding implements Unbinder {
  private ContactViewHolder target;

  @UiThread
  public ContactViewHolder_ViewBinding(ContactViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType requires the id to be present and casts the view to the given class.
    // It fails with an error naming the field when the view is missing or of another type.
    target.contact_sym = Utils.findRequiredViewAsType(source, R.id.contact_sym, "field 'contact_sym'", ImageView.class);
    target.contact_icon = Utils.findRequiredViewAsType(source, R.id.contact_icon, "field 'contact_icon'", ImageView.class);
    target.contact_title = Utils.findRequiredViewAsType(source, R.id.contact_title, "field 'contact_title'", TextView.class);
    target.contact_description = Utils.findRequiredViewAsType(source, R.id.contact_description, "field 'contact_description'", TextView.class);
    target.contact_address = Utils.findRequiredViewAsType(source, R.id.contact_address, "field 'contact_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactViewHolder target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_sym = null;
    target.contact_icon = null;
    target.contact_title = null;
    target.contact_description = null;
    target.contact_address = null;
  }
}
