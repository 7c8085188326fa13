/*
 * Binds views for NotifyMessViewHolder with ButterKnife. The constructor looks up community_mess
 * in the item view and fails if it is absent, and unbind clears that field and the held target.
 */
package guu.vn.lily.ui.communities.comment.single.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class NotifyMessViewHolder_ViewBinding implements Unbinder {
    private NotifyMessViewHolder target;

    @UiThread
    public NotifyMessViewHolder_ViewBinding(NotifyMessViewHolder target, View source) {
        this.target = target;

        target.community_mess = Utils.findRequiredViewAsType(source, R.id.community_mess, "field 'community_mess'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyMessViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.community_mess = null;
    }
}
