/*
 * Shows selected options as small icons inside a category row. For view type -1 it makes a
 * DiaryOptionPreViewholder from diary_option_pre_item and binds it to its option. Other view types
 * are left to BaseRecyclerViewAdapter. It takes no listener, since the holder handles taps itself.
 */
package guu.vn.lily.ui.diary.option;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.diary.entry.DiaryOption;

public class DiaryOptionPreAdapter extends BaseRecyclerViewAdapter<DiaryOption> {


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == -1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_option_pre_item, parent, false);
			return new DiaryOptionPreViewholder(view);
		}
		return super.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is checked on the holder, so only holders from the -1 branch are cast.
		if (holder.getItemViewType() == -1) {
			DiaryOptionPreViewholder bindhelder = (DiaryOptionPreViewholder) holder;
			DiaryOption item = getItem(position);
			bindhelder.bind(item);
		} else {
			super.onBindViewHolder(holder, position);
		}
	}

}
