/*
 * Lists diary categories. For view type -1 it creates a DiaryCateViewholder from the
 * diary_new_item layout and binds it to the category at that position. Every other view type is
 * left to BaseRecyclerViewAdapter, for both creation and binding. The click listener given to the
 * constructor is passed to every holder it creates.
 */
package guu.vn.lily.ui.diary.option;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.diary.entry.DiaryCate;

public class DiaryNewAdapter extends BaseRecyclerViewAdapter<DiaryCate> {
	private OnItemClickListeners<DiaryCate> listener;

	public DiaryNewAdapter(OnItemClickListeners<DiaryCate> listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == -1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_new_item, parent, false);
			return new DiaryCateViewholder(view, listener);
		}
		return super.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Checks the holder's type rather than the position, so the cast only happens on holders
		// made by the -1 branch above.
		if (holder.getItemViewType() == -1) {
			DiaryCateViewholder bindhelder = (DiaryCateViewholder) holder;
			DiaryCate item = getItem(position);
			bindhelder.bind(item);
		} else {
			super.onBindViewHolder(holder, position);
		}
	}

}
