/*
 * Assigns the title and content TextViews of the plain horoscope row to
 * HoroscopeItemNoStarViewHolder, and clears them again on unbind.
 */
package guu.vn.lily.ui.horoscope;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class HoroscopeItemNoStarViewHolder_ViewBinding implements Unbinder {
  private HoroscopeItemNoStarViewHolder target;

  @UiThread
  public HoroscopeItemNoStarViewHolder_ViewBinding(HoroscopeItemNoStarViewHolder target,
      View source) {
    this.target = target;

    // Both views must exist and be TextViews, or the lookup throws and names the field.
    target.horoscope_item_title = Utils.findRequiredViewAsType(source, R.id.horoscope_item_title, "field 'horoscope_item_title'", TextView.class);
    target.horoscope_item_content = Utils.findRequiredViewAsType(source, R.id.horoscope_item_content, "field 'horoscope_item_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeItemNoStarViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind fail here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horoscope_item_title = null;
    target.horoscope_item_content = null;
  }
}
