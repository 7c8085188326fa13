/*
 * Looks up the header row's text view by id for NotifyMarkViewHolder and clears it on unbind. The
 * lookup throws when the view is missing or has another type, and a second unbind throws
 * IllegalStateException.
 */
package guu.vn.lily.ui.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class NotifyMarkViewHolder_ViewBinding implements Unbinder {
  private NotifyMarkViewHolder target;

  @UiThread
  public NotifyMarkViewHolder_ViewBinding(NotifyMarkViewHolder target, View source) {
    this.target = target;

    target.comment_footer_text = Utils.findRequiredViewAsType(source, R.id.comment_footer_text, "field 'comment_footer_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyMarkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_footer_text = null;
  }
}
