package guu.vn.lily.base.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

/**
 * Fills SectionedViewHolder's text field from the item view; a missing section_text throws with
 * the field name in the message.
 */
public class SectionedViewHolder_ViewBinding implements Unbinder {
    private SectionedViewHolder target;

    @UiThread
    public SectionedViewHolder_ViewBinding(SectionedViewHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SectionedViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
    }
}
