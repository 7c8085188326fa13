/*
 * Wires PregnancyConfigFragment's bound fields to views found under a given root, and connects the
 * date field and the save button to showDateDialog and save. The constructor looks up each
 * required view by id and casts it. unbind reverses this by clearing the fields and the listeners,
 * and it may run only once.
 */
package guu.vn.lily.ui.login.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class PregnancyConfigFragment_ViewBinding implements Unbinder {
  private PregnancyConfigFragment target;

  /**
   * Kept so unbind can still detach the click listener after the target's field has been cleared.
   */
  private View textDateView;

  private View saveView;

  @UiThread
  public PregnancyConfigFragment_ViewBinding(final PregnancyConfigFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // This view serves as both a bound field and a click source, so the lookup message names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.config_pregnancy_textdate, "field 'config_pregnancy_textdate' and method 'showDateDialog'");
    target.config_pregnancy_textdate = Utils.castView(view, R.id.config_pregnancy_textdate, "field 'config_pregnancy_textdate'", EditText.class);
    textDateView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens a single picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateDialog();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.config_pregnancy_save, "field 'config_pregnancy_save' and method 'save'");
    target.config_pregnancy_save = Utils.castView(view, R.id.config_pregnancy_save, "field 'config_pregnancy_save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyConfigFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_title = null;
    target.config_pregnancy_textdate = null;
    target.radioGroup = null;
    target.config_pregnancy_save = null;

    // Listeners are removed from the kept views so those views no longer reference the fragment.
    textDateView.setOnClickListener(null);
    textDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
