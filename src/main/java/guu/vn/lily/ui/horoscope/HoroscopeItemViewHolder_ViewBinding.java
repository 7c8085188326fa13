/*
 * Assigns the title, content and ProperRatingBar views of the rated horoscope row to
 * HoroscopeItemViewHolder, and nulls them on unbind.
 */
package guu.vn.lily.ui.horoscope;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.ProperRatingBar;

public class HoroscopeItemViewHolder_ViewBinding implements Unbinder {
  private HoroscopeItemViewHolder target;

  @UiThread
  public HoroscopeItemViewHolder_ViewBinding(HoroscopeItemViewHolder target, View source) {
    this.target = target;

    target.horoscope_item_title = Utils.findRequiredViewAsType(source, R.id.horoscope_item_title, "field 'horoscope_item_title'", TextView.class);
    target.horoscope_item_content = Utils.findRequiredViewAsType(source, R.id.horoscope_item_content, "field 'horoscope_item_content'", TextView.class);
    // This lookup also checks that the view is a ProperRatingBar, so if the layout switches to
    // another widget without changing the type here, binding throws.
    target.horoscope_item_ratingBar = Utils.findRequiredViewAsType(source, R.id.horoscope_item_ratingBar, "field 'horoscope_item_ratingBar'", ProperRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeItemViewHolder target = this.target;
    // Throws on a second unbind, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horoscope_item_title = null;
    target.horoscope_item_content = null;
    target.horoscope_item_ratingBar = null;
  }
}
