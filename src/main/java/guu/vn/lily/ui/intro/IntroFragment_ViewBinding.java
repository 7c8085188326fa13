/*
 * Binds IntroFragment's title, text and image fields by looking them up by id in the fragment's
 * inflated view; unbind clears them again.
 */
package guu.vn.lily.ui.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  /**
   * Each lookup throws if its id is missing from source or has another view type, so the layout
   * passed in must contain all three.
   */
  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.intro_image, "field 'imageView'", ImageView.class);
    target.intro_text = Utils.findRequiredViewAsType(source, R.id.intro_text, "field 'intro_text'", TextView.class);
    target.intro_title = Utils.findRequiredViewAsType(source, R.id.intro_title, "field 'intro_title'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    IntroFragment target = this.target;
    // Because target was cleared on the first unbind, any second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.intro_text = null;
    target.intro_title = null;
  }
}
