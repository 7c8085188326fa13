/*
 * Sets each bound view field of ReplyEmotionLayout from its layout by id and clears them again.
 * The one-argument constructor searches the layout itself; the two-argument one searches a given
 * source view. unbind() nulls all fifteen view fields and throws on a second call.
 */
package guu.vn.lily.ui.communities.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.emojion.EmojiconEditText;

public class ReplyEmotionLayout_ViewBinding implements Unbinder {
  private ReplyEmotionLayout target;

  @UiThread
  public ReplyEmotionLayout_ViewBinding(ReplyEmotionLayout target) {
    // The layout serves as its own source, since its children are inflated directly into it.
    this(target, target);
  }

  @UiThread
  public ReplyEmotionLayout_ViewBinding(ReplyEmotionLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed lookups also check the view's class,
    // so a layout that lacks a view or uses a different type fails here, naming the field.
    target.comment_edittext = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'comment_edittext'", EmojiconEditText.class);
    target.comment_user_avatar = Utils.findRequiredViewAsType(source, R.id.comment_user_avatar, "field 'comment_user_avatar'", ImageView.class);
    target.comment_emoji_btn = Utils.findRequiredViewAsType(source, R.id.comment_emoji_btn, "field 'comment_emoji_btn'", ImageView.class);
    target.comment_attach_btn = Utils.findRequiredViewAsType(source, R.id.comment_attach_btn, "field 'comment_attach_btn'", ImageView.class);
    // These three fields are declared as plain View, so they are looked up without a class check.
    target.layout_attach = Utils.findRequiredView(source, R.id.layout_attach, "field 'layout_attach'");
    target.comment_attach_remove = Utils.findRequiredViewAsType(source, R.id.comment_attach_remove, "field 'comment_attach_remove'", ImageView.class);
    target.comment_attach_img = Utils.findRequiredViewAsType(source, R.id.comment_attach_img, "field 'comment_attach_img'", ImageView.class);
    target.progressBarAttach = Utils.findRequiredView(source, R.id.progressBarAttach, "field 'progressBarAttach'");
    target.comment_action_layout = Utils.findRequiredView(source, R.id.comment_action_layout, "field 'comment_action_layout'");
    target.is_anonymous_checkbox = Utils.findRequiredViewAsType(source, R.id.is_anonymous_checkbox, "field 'is_anonymous_checkbox'", CheckBox.class);
    target.checkbox_nsfw = Utils.findRequiredViewAsType(source, R.id.checkbox_nsfw, "field 'checkbox_nsfw'", CheckBox.class);
    target.comment_to = Utils.findRequiredViewAsType(source, R.id.comment_to, "field 'comment_to'", TextView.class);
    target.comment_send_btn = Utils.findRequiredViewAsType(source, R.id.comment_send_btn, "field 'comment_send_btn'", Button.class);
    target.comment_cancler = Utils.findRequiredViewAsType(source, R.id.comment_cancler, "field 'comment_cancler'", Button.class);
    target.comment_progressBar = Utils.findRequiredViewAsType(source, R.id.comment_progressBar, "field 'comment_progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so a repeated call hits the state check.
    ReplyEmotionLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the layout holds no view references, and any later use of these fields in
    // ReplyEmotionLayout would throw NullPointerException.
    target.comment_edittext = null;
    target.comment_user_avatar = null;
    target.comment_emoji_btn = null;
    target.comment_attach_btn = null;
    target.layout_attach = null;
    target.comment_attach_remove = null;
    target.comment_attach_img = null;
    target.progressBarAttach = null;
    target.comment_action_layout = null;
    target.is_anonymous_checkbox = null;
    target.checkbox_nsfw = null;
    target.comment_to = null;
    target.comment_send_btn = null;
    target.comment_cancler = null;
    target.comment_progressBar = null;
  }
}
