/*
 * Connects an AnswerViewHolder to the views of one answer row. The constructor looks up five views
 * by id inside the inflated row and stores each in the holder's matching field. unbind later sets
 * those fields back to null. The constructor has to run before unbind, and unbind can run only
 * once, because the first call clears the stored target.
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

public class DetailAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
  private DetailAdapter.AnswerViewHolder target;

  @UiThread
  public DetailAdapter$AnswerViewHolder_ViewBinding(DetailAdapter.AnswerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the row layout or
    // the view is not of the requested class, so the answer layout must contain all five ids.
    target.question_owner_image = Utils.findRequiredViewAsType(source, R.id.question_owner_image, "field 'question_owner_image'", ImageView.class);
    target.question_owner_icon = Utils.findRequiredViewAsType(source, R.id.question_owner_icon, "field 'question_owner_icon'", ImageView.class);
    target.question_owner_name = Utils.findRequiredViewAsType(source, R.id.question_owner_name, "field 'question_owner_name'", TextView.class);
    target.question_created_time = Utils.findRequiredViewAsType(source, R.id.question_created_time, "field 'question_created_time'", TextView.class);
    target.question_content = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'question_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailAdapter.AnswerViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question_owner_image = null;
    target.question_owner_icon = null;
    target.question_owner_name = null;
    target.question_created_time = null;
    target.question_content = null;
  }
}
