/*
 * Fills and clears the five child-view fields of a ViewPeriodInfo. The constructor finds each view
 * by id in the source and stores it in the matching field. unbind sets the fields back to null and
 * may run only once per binding.
 */
package guu.vn.lily.ui.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ViewPeriodInfo_ViewBinding implements Unbinder {
    private ViewPeriodInfo target;

    @UiThread
    public ViewPeriodInfo_ViewBinding(ViewPeriodInfo target) {
        this(target, target);
    }

    @UiThread
    public ViewPeriodInfo_ViewBinding(ViewPeriodInfo target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field when the id is missing from
        // source. The typed lookups also throw when the view has another class.
        target.health_period_kykinh = Utils.findRequiredViewAsType(source, R.id.health_period_kykinh, "field 'health_period_kykinh'", TextView.class);
        target.health_period_rungtrung = Utils.findRequiredViewAsType(source, R.id.health_period_rungtrung, "field 'health_period_rungtrung'", TextView.class);
        target.health_period_thuthai = Utils.findRequiredViewAsType(source, R.id.health_period_thuthai, "field 'health_period_thuthai'", TextView.class);
        target.health_period_image = Utils.findRequiredViewAsType(source, R.id.health_period_image, "field 'health_period_image'", ImageView.class);
        target.view_period_info = Utils.findRequiredView(source, R.id.view_period_info, "field 'view_period_info'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewPeriodInfo target = this.target;
        // A null target means unbind already ran, so the second call throws instead of clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.health_period_kykinh = null;
        target.health_period_rungtrung = null;
        target.health_period_thuthai = null;
        target.health_period_image = null;
        target.view_period_info = null;
    }
}
