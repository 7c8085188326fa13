/*
 * Connects a QuestionInfoViewHolder to the views of the question header row. The constructor looks
 * up seven views by id in the inflated header and assigns them to the holder: the same owner and
 * time views as an answer row, plus a title and an attachment image. unbind nulls them again.
 * unbind works only once per binding, because the first call drops the stored target.
 */
package guu.vn.lily.ui.question.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DetailAdapter$QuestionInfoViewHolder_ViewBinding implements Unbinder {
  private DetailAdapter.QuestionInfoViewHolder target;

  @UiThread
  public DetailAdapter$QuestionInfoViewHolder_ViewBinding(
      DetailAdapter.QuestionInfoViewHolder target, View source) {
    this.target = target;

    // Every lookup fails with an error naming the field if the id is missing or the found view has
    // another class, so the header layout needs all seven ids.
    target.question_owner_image = Utils.findRequiredViewAsType(source, R.id.question_owner_image, "field 'question_owner_image'", ImageView.class);
    target.question_owner_icon = Utils.findRequiredViewAsType(source, R.id.question_owner_icon, "field 'question_owner_icon'", ImageView.class);
    target.question_owner_name = Utils.findRequiredViewAsType(source, R.id.question_owner_name, "field 'question_owner_name'", TextView.class);
    target.question_created_time = Utils.findRequiredViewAsType(source, R.id.question_created_time, "field 'question_created_time'", TextView.class);
    target.question_title = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'question_title'", TextView.class);
    target.question_content = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'question_content'", TextView.class);
    // The attachment image is required here too, even though the holder may later hide it, so the
    // layout must always include it.
    target.question_attach = Utils.findRequiredViewAsType(source, R.id.question_attach, "field 'question_attach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailAdapter.QuestionInfoViewHolder target = this.target;
    // Calling unbind twice throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question_owner_image = null;
    target.question_owner_icon = null;
    target.question_owner_name = null;
    target.question_created_time = null;
    target.question_title = null;
    target.question_content = null;
    target.question_attach = null;
  }
}
