/*
 * Performs ButterKnife's binding for WalletTransDetailActivity. It looks up the eight TextViews
 * and the error container, resolves four colors, and stores all of them in the activity's
 * package-private fields. The one-argument constructor searches the window's decor view, while the
 * two-argument form accepts any root view. unbind nulls the view fields, keeps the color ints, and
 * throws on a second call.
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

public class WalletTransDetailActivity_ViewBinding implements Unbinder {
  private WalletTransDetailActivity target;

  @UiThread
  public WalletTransDetailActivity_ViewBinding(WalletTransDetailActivity target) {
    // The lookups below search the decor view, so the activity's layout must already be set when
    // this runs, or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletTransDetailActivity_ViewBinding(WalletTransDetailActivity target, View source) {
    this.target = target;

    target.transactionid = Utils.findRequiredViewAsType(source, R.id.transactionid, "field 'transactionid'", TextView.class);
    target.native_amount = Utils.findRequiredViewAsType(source, R.id.native_amount, "field 'native_amount'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.error_message = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'error_message'", TextView.class);
    // error_layout is bound as a plain View because only its visibility is changed.
    target.error_layout = Utils.findRequiredView(source, R.id.error_layout, "field 'error_layout'");

    Context context = source.getContext();
    // Colors are resolved against the root view's context; color2 receives colorPrimary.
    target.color1 = ContextCompat.getColor(context, R.color.color1);
    target.color2 = ContextCompat.getColor(context, R.color.colorPrimary);
    target.grey = ContextCompat.getColor(context, R.color.grey_500);
    target.color4 = ContextCompat.getColor(context, R.color.color4);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTransDetailActivity target = this.target;
    // A null target means unbind already ran, so the repeat call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionid = null;
    target.native_amount = null;
    target.amount = null;
    target.fee = null;
    target.status = null;
    target.description = null;
    target.time = null;
    target.error_message = null;
    target.error_layout = null;
  }
}
