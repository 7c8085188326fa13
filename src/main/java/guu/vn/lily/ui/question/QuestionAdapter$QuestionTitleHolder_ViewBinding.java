/*
 * Connects a QuestionTitleHolder's single text field to the section_text view of its row, and
 * clears that field on unbind, which is allowed only once.
 */
package guu.vn.lily.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class QuestionAdapter$QuestionTitleHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.QuestionTitleHolder target;

  @UiThread
  public QuestionAdapter$QuestionTitleHolder_ViewBinding(QuestionAdapter.QuestionTitleHolder target,
      View source) {
    this.target = target;

    // The field is named text, but it is found under the section_text id.
    target.text = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.QuestionTitleHolder target = this.target;
    // A repeated unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
