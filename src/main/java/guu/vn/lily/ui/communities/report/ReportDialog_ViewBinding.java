/*
 * Fills the report dialog's three view fields from its inflated layout, and clears them on unbind.
 * initView creates it through ButterKnife.bind.
 */
package guu.vn.lily.ui.communities.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ReportDialog_ViewBinding implements Unbinder {
    private ReportDialog target;

    @UiThread
    public ReportDialog_ViewBinding(ReportDialog target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
        // Bound as a plain View, so no type cast is checked for the progress bar.
        target.progressBar3 = Utils.findRequiredView(source, R.id.progressBar3, "field 'progressBar3'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.notes = null;
        target.progressBar3 = null;
    }
}
