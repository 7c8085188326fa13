/*
 * Links a PollView to its container and progress indicator by id, and clears both links on unbind.
 */
package guu.vn.lily.ui.communities.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class PollView_ViewBinding implements Unbinder {
  private PollView target;

  @UiThread
  public PollView_ViewBinding(PollView target) {
    // With one argument the view is its own source, since PollView inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public PollView_ViewBinding(PollView target, View source) {
    this.target = target;

    target.poll_linear_layout = Utils.findRequiredViewAsType(source, R.id.poll_linear_layout, "field 'poll_linear_layout'", LinearLayout.class);
    target.poll_vote_progressBar = Utils.findRequiredView(source, R.id.poll_progressBar, "field 'poll_vote_progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PollView target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poll_linear_layout = null;
    target.poll_vote_progressBar = null;
  }
}
