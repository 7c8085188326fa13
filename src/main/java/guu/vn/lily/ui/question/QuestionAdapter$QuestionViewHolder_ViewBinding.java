/*
 * Connects a QuestionViewHolder's title, time, content and attachment views to its inflated
 * question row. unbind clears all four fields and drops the holder, and it may run only once.
 */
package guu.vn.lily.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class QuestionAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.QuestionViewHolder target;

  @UiThread
  public QuestionAdapter$QuestionViewHolder_ViewBinding(QuestionAdapter.QuestionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or has another view class. A layout
    // lacking any of these ids therefore fails when the holder is created, not later at bind time.
    target.question_title = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'question_title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.question_content = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'question_content'", TextView.class);
    target.question_attach = Utils.findRequiredViewAsType(source, R.id.question_attach, "field 'question_attach'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.QuestionViewHolder target = this.target;
    // A null target signals that bindings were already cleared, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question_title = null;
    target.time = null;
    target.question_content = null;
    target.question_attach = null;
  }
}
