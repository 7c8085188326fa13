/*
 * Performs ButterKnife's binding for WalletHistoryViewHolder. The constructor looks up the three
 * row TextViews in the item view and resolves the six colors once through ContextCompat, writing
 * each value straight into the holder's package-private fields. unbind clears only the view
 * references, leaves the resolved color ints in place, and refuses a second call.
 */
package guu.vn.lily.ui.wallet.history;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class WalletHistoryViewHolder_ViewBinding implements Unbinder {
  private WalletHistoryViewHolder target;

  @UiThread
  public WalletHistoryViewHolder_ViewBinding(WalletHistoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the layout lacks the id or
    // the view is not a TextView, so a layout mismatch fails here rather than later in bind.
    target.wallet_history_time = Utils.findRequiredViewAsType(source, R.id.wallet_history_time, "field 'wallet_history_time'", TextView.class);
    target.wallet_history_method = Utils.findRequiredViewAsType(source, R.id.wallet_history_method, "field 'wallet_history_method'", TextView.class);
    target.wallet_history_amount = Utils.findRequiredViewAsType(source, R.id.wallet_history_amount, "field 'wallet_history_amount'", TextView.class);

    Context context = source.getContext();
    // Colors are read from the item view's context and stored as plain ints; color2 receives
    // colorPrimary.
    target.color1 = ContextCompat.getColor(context, R.color.color1);
    target.color2 = ContextCompat.getColor(context, R.color.colorPrimary);
    target.color4 = ContextCompat.getColor(context, R.color.color4);
    target.grey = ContextCompat.getColor(context, R.color.grey_500);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.maincolor = ContextCompat.getColor(context, R.color.grey_200);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletHistoryViewHolder target = this.target;
    // A null target marks an instance that is already unbound, so a second unbind throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallet_history_time = null;
    target.wallet_history_method = null;
    target.wallet_history_amount = null;
  }
}
