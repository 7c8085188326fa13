/*
 * Lists the options of one category in the selection dialog. For view type -1 it makes a
 * DiaryOptionViewholder from diary_option_item and binds it to its option, and other view types go
 * to BaseRecyclerViewAdapter. The dialog passes itself as the select callback, and that callback
 * is handed to every holder so taps can report option ids back.
 */
package guu.vn.lily.ui.diary.option;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.diary.entry.DiaryOption;

public class DiaryOptionAdapter extends BaseRecyclerViewAdapter<DiaryOption> {

	/**
	 * Passed unchanged to each holder; the adapter never calls it itself.
	 */
	CallBackOptionSelect callback;

	public DiaryOptionAdapter(CallBackOptionSelect mcallback) {
		this.callback = mcallback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == -1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_option_item, parent, false);
			return new DiaryOptionViewholder(view, callback);
		}
		return super.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder.getItemViewType() == -1) {
			DiaryOptionViewholder bindhelder = (DiaryOptionViewholder) holder;
			DiaryOption item = getItem(position);
			bindhelder.bind(item);
		} else {
			super.onBindViewHolder(holder, position);
		}
	}

}
