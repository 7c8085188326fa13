/*
 * Fills PeriodConfigFragment's @BindView fields from the inflated layout and clears them again.
 * The constructor looks up all seven views by id, checking each against the expected class. unbind
 * sets each of those fields back to null, so fragment code that touches them after unbinding would
 * get null references.
 */
package guu.vn.lily.ui.login.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;

public class PeriodConfigFragment_ViewBinding implements Unbinder {

    private PeriodConfigFragment target;

    @UiThread
    public PeriodConfigFragment_ViewBinding(PeriodConfigFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // is not of the given class; the string names the field in that message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.config_name = Utils.findRequiredViewAsType(source, R.id.config_name, "field 'config_name'", EditText.class);
        target.config_cycler_length = Utils.findRequiredViewAsType(source, R.id.config_cycler_length, "field 'config_cycler_length'", ClickToSelectEditText.class);
        target.config_period_length = Utils.findRequiredViewAsType(source, R.id.config_period_length, "field 'config_period_length'", ClickToSelectEditText.class);
        target.config_last_start = Utils.findRequiredViewAsType(source, R.id.config_last_start, "field 'config_last_start'", EditText.class);
        target.config_button = Utils.findRequiredViewAsType(source, R.id.config_button, "field 'config_button'", Button.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PeriodConfigFragment target = this.target;
        // Only the first unbind does any work; later calls throw because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.config_name = null;
        target.config_cycler_length = null;
        target.config_period_length = null;
        target.config_last_start = null;
        target.config_button = null;
        target.nestedScrollView = null;
    }
}
