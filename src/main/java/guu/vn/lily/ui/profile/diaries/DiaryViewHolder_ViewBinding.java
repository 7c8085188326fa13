/*
 * Fills the four view fields of a DiaryViewHolder from its row view, and unbind sets them back to
 * null. Each lookup is required, so a layout missing one of the ids fails at construction with the
 * quoted field name in the message.
 */
package guu.vn.lily.ui.profile.diaries;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DiaryViewHolder_ViewBinding implements Unbinder {
  private DiaryViewHolder target;

  @UiThread
  public DiaryViewHolder_ViewBinding(DiaryViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.note = null;
    target.edit = null;
    target.recyclerview = null;
  }
}
