/*
 * Callback that receives a clicked row's holder, data item and position.
 */
package guu.vn.lily.base.recycler;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListeners<T>{
    void onItemClick(RecyclerView.ViewHolder holder, T mData, int position);
}
