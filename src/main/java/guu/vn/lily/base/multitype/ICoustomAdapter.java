/*
 * Lets an adapter receive view-attach events together with an explicit position, which
 * RecyclerAdapterWrapper uses when passing these events on.
 */
package guu.vn.lily.base.multitype;

import android.support.v7.widget.RecyclerView;

public interface ICoustomAdapter {
    void onViewAttachedToWindow(RecyclerView.ViewHolder holder, int position);
}
