/*
 * Connects the six views of the horoscope header layout to the matching fields of
 * HoroscopeHeaderViewHolder, and releases them later. ButterKnife.bind(this, itemView) in the
 * holder creates this object, which looks up each id under the given root view.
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

public class HoroscopeHeaderViewHolder_ViewBinding implements Unbinder {
  private HoroscopeHeaderViewHolder target;

  @UiThread
  public HoroscopeHeaderViewHolder_ViewBinding(HoroscopeHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view is not of the given type, and
    // the quoted field name appears in that error message.
    target.horoscope_header_other = Utils.findRequiredViewAsType(source, R.id.horoscope_header_other, "field 'horoscope_header_other'", ImageView.class);
    target.horoscope_header_news = Utils.findRequiredViewAsType(source, R.id.horoscope_header_news, "field 'horoscope_header_news'", ImageView.class);
    target.horoscope_header_img = Utils.findRequiredViewAsType(source, R.id.horoscope_header_img, "field 'horoscope_header_img'", ImageView.class);
    target.horoscope_header_text = Utils.findRequiredViewAsType(source, R.id.horoscope_header_text, "field 'horoscope_header_text'", TextView.class);
    target.horoscope_header_text_des = Utils.findRequiredViewAsType(source, R.id.horoscope_header_text_des, "field 'horoscope_header_text_des'", TextView.class);
    target.horoscope_header_date = Utils.findRequiredViewAsType(source, R.id.horoscope_header_date, "field 'horoscope_header_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeHeaderViewHolder target = this.target;
    // A second unbind throws here, because the first one clears target before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the inflated views.
    target.horoscope_header_other = null;
    target.horoscope_header_news = null;
    target.horoscope_header_img = null;
    target.horoscope_header_text = null;
    target.horoscope_header_text_des = null;
    target.horoscope_header_date = null;
  }
}
