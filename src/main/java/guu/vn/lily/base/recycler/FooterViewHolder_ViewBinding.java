/*
 * Unbinder that fills FooterViewHolder's view fields from a footer layout and clears them again.
 * The constructor looks up each field by id in the given view, checks the expected type where one
 * is named, and fails with a message naming the field when a required view is missing. unbind can
 * run only once, and it nulls every field so the holder stops referencing the views.
 */
package guu.vn.lily.base.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class FooterViewHolder_ViewBinding implements Unbinder {
  private FooterViewHolder target;

  @UiThread
  public FooterViewHolder_ViewBinding(FooterViewHolder target, View source) {
    this.target = target;

    // Fields declared as plain View are looked up without a type check, while the others are cast
    // to TextView, Button or RelativeLayout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.load_footer_view, "field 'rootView'", RelativeLayout.class);
    target.load_end_text = Utils.findRequiredViewAsType(source, R.id.load_end_text, "field 'load_end_text'", TextView.class);
    target.load_failed_view = Utils.findRequiredView(source, R.id.load_failed_view, "field 'load_failed_view'");
    target.load_failed_text = Utils.findRequiredViewAsType(source, R.id.load_failed_text, "field 'load_failed_text'", TextView.class);
    target.load_failed_button = Utils.findRequiredViewAsType(source, R.id.load_failed_button, "field 'load_failed_button'", Button.class);
    target.load_loading_view = Utils.findRequiredView(source, R.id.load_loading_view, "field 'load_loading_view'");
    target.footer_loading_progressBar = Utils.findRequiredView(source, R.id.footer_loading_progressBar, "field 'footer_loading_progressBar'");
    target.footer_loading_textView = Utils.findRequiredViewAsType(source, R.id.footer_loading_textView, "field 'footer_loading_textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FooterViewHolder target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.load_end_text = null;
    target.load_failed_view = null;
    target.load_failed_text = null;
    target.load_failed_button = null;
    target.load_loading_view = null;
    target.footer_loading_progressBar = null;
    target.footer_loading_textView = null;
  }
}
