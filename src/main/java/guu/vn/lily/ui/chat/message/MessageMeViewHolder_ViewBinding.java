/*
 * Connects MessageMeViewHolder's message and time fields to their views by id, and fails if either
 * view is missing or is not a TextView; unbind clears them again.
 */
package guu.vn.lily.ui.chat.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class MessageMeViewHolder_ViewBinding implements Unbinder {
  private MessageMeViewHolder target;

  @UiThread
  public MessageMeViewHolder_ViewBinding(MessageMeViewHolder target, View source) {
    this.target = target;

    target.message_txt = Utils.findRequiredViewAsType(source, R.id.chat_message_text, "field 'message_txt'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.chat_message_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMeViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_txt = null;
    target.time = null;
  }
}
