/*
 * Looks up the send-question screen's views by id and stores them in the activity's fields, then
 * sets those fields back to null on unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches whatever root it is given. Every lookup is
 * required, so a missing id or a view of the wrong class fails at bind time with a message naming
 * the field. unbind works only once, because it drops the held activity, and a second call throws.
 */
package guu.vn.lily.ui.question.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.emojion.EmojiconEditText;
import guu.vn.lily.mview.imageview.AdjustableImageView;

public class SendQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null once unbind has run, and that null is how a
   * cleared binding is recognised.
   */
  private SendQuestionActivity activity;

  @UiThread
  public SendQuestionActivity_ViewBinding(SendQuestionActivity activity) {
    // Using the decor view as the root lets the lookups reach any view in the activity's window,
    // including the toolbar.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SendQuestionActivity_ViewBinding(SendQuestionActivity activity, View view) {
    this.activity = activity;

    // Each find is required: a missing id throws here, during construction, and the quoted field
    // name goes into the error message. The AsType variant also casts, so a layout view of another
    // class fails here rather than at first use.
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // rootView, both progress bars and layout_attach are kept as plain View, so their class in the
    // layout is not checked.
    activity.rootView = Utils.findRequiredView(view, R.id.rootView, "field 'rootView'");
    activity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    activity.question_add_send = Utils.findRequiredViewAsType(view, R.id.question_add_send, "field 'question_add_send'", TextView.class);
    activity.question_add_progressBar = Utils.findRequiredView(view, R.id.question_add_progressBar, "field 'question_add_progressBar'");
    activity.question_add_title = Utils.findRequiredViewAsType(view, R.id.question_add_title, "field 'question_add_title'", EmojiconEditText.class);
    activity.question_add_des = Utils.findRequiredViewAsType(view, R.id.question_add_des, "field 'question_add_des'", EmojiconEditText.class);
    activity.layout_attach = Utils.findRequiredView(view, R.id.layout_attach, "field 'layout_attach'");
    activity.question_add_attach = Utils.findRequiredViewAsType(view, R.id.question_add_attach, "field 'question_add_attach'", AdjustableImageView.class);
    activity.question_attach_remove = Utils.findRequiredViewAsType(view, R.id.question_attach_remove, "field 'question_attach_remove'", ImageView.class);
    activity.question_attach_btn = Utils.findRequiredViewAsType(view, R.id.question_attach_btn, "field 'question_attach_btn'", ImageView.class);
    activity.progressBarAttach = Utils.findRequiredView(view, R.id.progressBarAttach, "field 'progressBarAttach'");
    activity.question_spinner = Utils.findRequiredViewAsType(view, R.id.question_spinner, "field 'question_spinner'", Spinner.class);
    activity.question_anonymous_checkbox = Utils.findRequiredViewAsType(view, R.id.question_anonymous_checkbox, "field 'question_anonymous_checkbox'", CheckBox.class);
    activity.question_post_forum = Utils.findRequiredViewAsType(view, R.id.question_post_forum, "field 'question_post_forum'", CheckBox.class);
    activity.checkbox_nsfw = Utils.findRequiredViewAsType(view, R.id.checkbox_nsfw, "field 'checkbox_nsfw'", CheckBox.class);
    activity.question_emoji_btn = Utils.findRequiredViewAsType(view, R.id.question_emoji_btn, "field 'question_emoji_btn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference to a local before the field is set to null, so the activity's fields
    // below can still be cleared.
    SendQuestionActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes any later unbind call hit the exception
    // above.
    this.activity = null;

    // Setting every field to null lets the activity release the view hierarchy; activity code that
    // reads these fields after unbind gets null.
    activity.toolbar = null;
    activity.rootView = null;
    activity.scrollView = null;
    activity.question_add_send = null;
    activity.question_add_progressBar = null;
    activity.question_add_title = null;
    activity.question_add_des = null;
    activity.layout_attach = null;
    activity.question_add_attach = null;
    activity.question_attach_remove = null;
    activity.question_attach_btn = null;
    activity.progressBarAttach = null;
    activity.question_spinner = null;
    activity.question_anonymous_checkbox = null;
    activity.question_post_forum = null;
    activity.checkbox_nsfw = null;
    activity.question_emoji_btn = null;
  }
}
