/*
 * Connects the six category views of ContactHeaderViewHolder to its fields and disconnects them
 * again. The constructor runs during ButterKnife.bind, and unbind clears the references.
 */
package guu.vn.lily.ui.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ContactHeaderViewHolder_ViewBinding implements Unbinder {
  private ContactHeaderViewHolder target;

  @UiThread
  public ContactHeaderViewHolder_ViewBinding(ContactHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks the id, findRequiredView fails with an error
    // that names the field given in the quoted string. A layout change that drops a view therefore
    // shows up when the holder is created.
    target.contact_header_pkham = Utils.findRequiredView(source, R.id.contact_header_pkham, "field 'contact_header_pkham'");
    target.contact_header_bvien = Utils.findRequiredView(source, R.id.contact_header_bvien, "field 'contact_header_bvien'");
    target.contact_header_nhathuoc = Utils.findRequiredView(source, R.id.contact_header_nhathuoc, "field 'contact_header_nhathuoc'");
    target.contact_header_gym = Utils.findRequiredView(source, R.id.contact_header_gym, "field 'contact_header_gym'");
    target.contact_header_salon = Utils.findRequiredView(source, R.id.contact_header_salon, "field 'contact_header_salon'");
    target.contact_header_spa = Utils.findRequiredView(source, R.id.contact_header_spa, "field 'contact_header_spa'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHeaderViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_header_pkham = null;
    target.contact_header_bvien = null;
    target.contact_header_nhathuoc = null;
    target.contact_header_gym = null;
    target.contact_header_salon = null;
    target.contact_header_spa = null;
  }
}
