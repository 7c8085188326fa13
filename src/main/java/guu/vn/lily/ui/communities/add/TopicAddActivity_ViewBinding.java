/*
 * Connects TopicAddActivity's @BindView and @BindString fields to the inflated layout. Each view
 * is looked up by id under a root view and assigned straight into the target's package-visible
 * fields. Butter Knife's findRequired helpers throw if an id is absent or has the wrong type. The
 * two strings are read once from resources when the binding is made. unbind() clears the view
 * fields and can be called only once.
 */
package guu.vn.lily.ui.communities.add;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class TopicAddActivity_ViewBinding implements Unbinder {
  private TopicAddActivity target;

  @UiThread
  public TopicAddActivity_ViewBinding(TopicAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicAddActivity_ViewBinding(TopicAddActivity target, View source) {
    this.target = target;

    // Views bound with findRequiredView are used only through the View API, so no cast is checked.
    // The others are cast to the declared field type.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.topic_add_send = Utils.findRequiredViewAsType(source, R.id.topic_add_send, "field 'topic_add_send'", TextView.class);
    target.topic_add_progressBar = Utils.findRequiredView(source, R.id.topic_add_progressBar, "field 'topic_add_progressBar'");
    target.topic_add_blur = Utils.findRequiredView(source, R.id.topic_add_blur, "field 'topic_add_blur'");
    target.topic_add_avatar = Utils.findRequiredViewAsType(source, R.id.topic_add_avatar, "field 'topic_add_avatar'", ImageView.class);
    target.topic_add_name = Utils.findRequiredViewAsType(source, R.id.topic_add_name, "field 'topic_add_name'", TextView.class);
    target.topic_add_title = Utils.findRequiredViewAsType(source, R.id.topic_add_title, "field 'topic_add_title'", EmojiconEditText.class);
    target.topic_add_des = Utils.findRequiredViewAsType(source, R.id.topic_add_des, "field 'topic_add_des'", EmojiconEditText.class);
    target.topic_add_poll_layout = Utils.findRequiredViewAsType(source, R.id.topic_add_poll_layout, "field 'topic_add_poll_layout'", PollAddLayout.class);
    target.layout_attach = Utils.findRequiredView(source, R.id.layout_attach, "field 'layout_attach'");
    target.topic_add_attach = Utils.findRequiredViewAsType(source, R.id.topic_add_attach, "field 'topic_add_attach'", AdjustableImageView.class);
    target.topic_attach_remove = Utils.findRequiredViewAsType(source, R.id.topic_attach_remove, "field 'topic_attach_remove'", ImageView.class);
    target.topic_attach_btn = Utils.findRequiredViewAsType(source, R.id.topic_attach_btn, "field 'topic_attach_btn'", ImageView.class);
    target.progressBarAttach = Utils.findRequiredView(source, R.id.progressBarAttach, "field 'progressBarAttach'");
    target.topic_spinner = Utils.findRequiredViewAsType(source, R.id.topic_spinner, "field 'topic_spinner'", Spinner.class);
    target.topic_add_checkbox = Utils.findRequiredViewAsType(source, R.id.topic_add_checkbox, "field 'topic_add_checkbox'", CheckBox.class);
    target.checkbox_nsfw = Utils.findRequiredViewAsType(source, R.id.checkbox_nsfw, "field 'checkbox_nsfw'", CheckBox.class);
    target.topic_poll_add_chart = Utils.findRequiredViewAsType(source, R.id.topic_poll_add_chart, "field 'topic_poll_add_chart'", TextView.class);
    target.topic_emoji_btn = Utils.findRequiredViewAsType(source, R.id.topic_emoji_btn, "field 'topic_emoji_btn'", ImageView.class);

    // String resources are resolved through the root view's context. They stay fixed until the
    // next bind, even if the configuration changes.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.add_chart = res.getString(R.string.topic_add_chart);
    target.add_option = res.getString(R.string.topic_add_option);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAddActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled. add_chart and add_option keep their strings after
    // unbinding.
    target.rootView = null;
    target.scrollView = null;
    target.topic_add_send = null;
    target.topic_add_progressBar = null;
    target.topic_add_blur = null;
    target.topic_add_avatar = null;
    target.topic_add_name = null;
    target.topic_add_title = null;
    target.topic_add_des = null;
    target.topic_add_poll_layout = null;
    target.layout_attach = null;
    target.topic_add_attach = null;
    target.topic_attach_remove = null;
    target.topic_attach_btn = null;
    target.progressBarAttach = null;
    target.topic_spinner = null;
    target.topic_add_checkbox = null;
    target.checkbox_nsfw = null;
    target.topic_poll_add_chart = null;
    target.topic_emoji_btn = null;
  }
}
