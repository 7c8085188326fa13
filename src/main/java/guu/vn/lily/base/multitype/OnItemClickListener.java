/*
 * Receives taps and long presses on MultiTypeAdapter rows, with the view, the holder, the item and
 * the position captured at bind time; the return value of onItemLongClick says whether the long
 * press was consumed.
 */
package guu.vn.lily.base.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position);
}
