/*
 * Wires the three views of one news row into the holder's fields, and clears them again. The
 * constructor looks up each view by id in the given row view with ButterKnife's Utils, which fails
 * if a view is missing or has another type. unbind then nulls the same fields and the stored
 * target.
 */
package guu.vn.lily.ui.pregnancy.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class PregNewAdapter$PregnancyNewViewHolder_ViewBinding implements Unbinder {

    private PregNewAdapter.PregnancyNewViewHolder target;

    @UiThread
    public PregNewAdapter$PregnancyNewViewHolder_ViewBinding(PregNewAdapter.PregnancyNewViewHolder target, View source) {
        this.target = target;

        target.new_img = Utils.findRequiredViewAsType(source, R.id.pregnancy_new_img, "field 'new_img'", ImageView.class);
        target.new_title = Utils.findRequiredViewAsType(source, R.id.pregnancy_new_title, "field 'new_title'", TextView.class);
        target.new_des = Utils.findRequiredViewAsType(source, R.id.pregnancy_new_des, "field 'new_des'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PregNewAdapter.PregnancyNewViewHolder target = this.target;
        // A second unbind call finds target null and throws, so the bindings can be cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.new_img = null;
        target.new_title = null;
        target.new_des = null;
    }
}
