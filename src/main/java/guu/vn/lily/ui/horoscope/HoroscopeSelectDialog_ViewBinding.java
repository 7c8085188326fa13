/*
 * Assigns the close view and the sign grid RecyclerView to HoroscopeSelectDialog's fields, and
 * releases them on unbind.
 */
package guu.vn.lily.ui.horoscope;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class HoroscopeSelectDialog_ViewBinding implements Unbinder {
  private HoroscopeSelectDialog target;

  @UiThread
  public HoroscopeSelectDialog_ViewBinding(HoroscopeSelectDialog target) {
    // ButterKnife.bind(this) in the dialog reaches this constructor. The decor view is the root
    // that gets searched, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HoroscopeSelectDialog_ViewBinding(HoroscopeSelectDialog target, View source) {
    this.target = target;

    // The close control is taken as a plain View, so any view type with that id works.
    target.dialog_horoscope_close = Utils.findRequiredView(source, R.id.dialog_horoscope_close, "field 'dialog_horoscope_close'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoroscopeSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_horoscope_close = null;
    target.recyclerView = null;
  }
}
