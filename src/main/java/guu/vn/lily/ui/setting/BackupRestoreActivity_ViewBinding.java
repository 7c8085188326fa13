/*
 * Fills the activity's toolbar_title field from the view tree and clears it again on unbind. The
 * one-argument constructor searches the window's decor view. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package guu.vn.lily.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class BackupRestoreActivity_ViewBinding implements Unbinder {
  private BackupRestoreActivity target;

  @UiThread
  public BackupRestoreActivity_ViewBinding(BackupRestoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupRestoreActivity_ViewBinding(BackupRestoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent from the layout or the view
    // there is not a TextView.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupRestoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
  }
}
