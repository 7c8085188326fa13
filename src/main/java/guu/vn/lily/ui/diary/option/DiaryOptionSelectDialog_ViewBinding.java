/*
 * Binds the dialog's list view: the constructor finds R.id.recyclerview in the source view as a
 * RecyclerView and stores it in the target's recyclerView field, and unbind clears that field.
 */
package guu.vn.lily.ui.diary.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DiaryOptionSelectDialog_ViewBinding implements Unbinder {
  private DiaryOptionSelectDialog target;

  @UiThread
  public DiaryOptionSelectDialog_ViewBinding(DiaryOptionSelectDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryOptionSelectDialog target = this.target;
    // A second unbind call finds target already null and throws, so the bindings can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
