/*
 * Connects a MessageViewHolder's three view fields to the views with matching ids inside a row,
 * and clears them again on unbind.
 */
package guu.vn.lily.ui.chat.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  @UiThread
  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type raises an error that names
    // the field in the quoted text.
    target.message_avt = Utils.findRequiredViewAsType(source, R.id.chat_message_avt, "field 'message_avt'", ImageView.class);
    target.message_txt = Utils.findRequiredViewAsType(source, R.id.chat_message_text, "field 'message_txt'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_message_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_avt = null;
    target.message_txt = null;
    target.time = null;
  }
}
