/*
 * Wires the row holder's two views. The constructor finds R.id.diary_option_img and
 * R.id.diary_option_text in the source view, checks them as ImageView and TextView, and assigns
 * them to the target's fields. unbind nulls both fields and drops the target.
 */
package guu.vn.lily.ui.diary.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DiaryOptionViewholder_ViewBinding implements Unbinder {
  private DiaryOptionViewholder target;

  @UiThread
  public DiaryOptionViewholder_ViewBinding(DiaryOptionViewholder target, View source) {
    this.target = target;

    target.diary_option_img = Utils.findRequiredViewAsType(source, R.id.diary_option_img, "field 'diary_option_img'", ImageView.class);
    target.diary_option_text = Utils.findRequiredViewAsType(source, R.id.diary_option_text, "field 'diary_option_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryOptionViewholder target = this.target;
    // Throws on a repeated unbind, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diary_option_img = null;
    target.diary_option_text = null;
  }
}
