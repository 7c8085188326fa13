/*
 * Connects NotifyViewHolder's four view fields to views in the row layout by id, and releases them
 * again. The constructor fills the fields; unbind nulls them and allows only one call.
 */
package guu.vn.lily.ui.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.emojion.EmojiconTextView;

public class NotifyViewHolder_ViewBinding implements Unbinder {
  private NotifyViewHolder target;

  @UiThread
  public NotifyViewHolder_ViewBinding(NotifyViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from source or the view has a different
    // type, so a layout mismatch fails at construction.
    target.notify_image = Utils.findRequiredViewAsType(source, R.id.notify_image, "field 'notify_image'", ImageView.class);
    target.notify_des = Utils.findRequiredViewAsType(source, R.id.notify_des, "field 'notify_des'", EmojiconTextView.class);
    target.notify_time = Utils.findRequiredViewAsType(source, R.id.notify_time, "field 'notify_time'", TextView.class);
    target.notify_layout = Utils.findRequiredView(source, R.id.notify_layout, "field 'notify_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notify_image = null;
    target.notify_des = null;
    target.notify_time = null;
    target.notify_layout = null;
  }
}
