/*
 * Assigns the sign image and title views of a picker tile to HoroscopeSelectViewHolder, and clears
 * them on unbind.
 */
package guu.vn.lily.ui.horoscope;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class HoroscopeSelectViewHolder_ViewBinding implements Unbinder {
  private HoroscopeSelectViewHolder target;

  @UiThread
  public HoroscopeSelectViewHolder_ViewBinding(HoroscopeSelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.horoscope_select_img = Utils.findRequiredViewAsType(source, R.id.horoscope_select_img, "field 'horoscope_select_img'", ImageView.class);
    target.horoscope_select_title = Utils.findRequiredViewAsType(source, R.id.horoscope_select_title, "field 'horoscope_select_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeSelectViewHolder target = this.target;
    // A repeated unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horoscope_select_img = null;
    target.horoscope_select_title = null;
  }
}
