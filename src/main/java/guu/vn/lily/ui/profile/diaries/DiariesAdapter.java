/*
 * Recycler adapter for the profile diary list. View type -1 marks diary items. Those get a
 * DiaryViewHolder that is given the category list, and every other type is left to
 * BaseRecyclerViewAdapter.
 */
package guu.vn.lily.ui.profile.diaries;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.ui.diary.entry.DiaryCate;

import java.util.ArrayList;

public class DiariesAdapter extends BaseRecyclerViewAdapter<Diary> {
    OnItemClickListeners<Diary> itemClickListener;
    ArrayList<DiaryCate> diaryCates;

    public DiariesAdapter(ArrayList<DiaryCate> diaryCates, OnItemClickListeners<Diary> l) {
        super();
        itemClickListener = l;
        this.diaryCates = diaryCates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type -1 is built here. The diary_item layout is inflated without being attached,
        // and RecyclerView adds it itself.
        if(viewType == -1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diary_item, parent, false);
            return new DiaryViewHolder(v, diaryCates);
        }
        else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first for every holder. Diary rows then also receive their item and
        // the click listener.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == -1) {
            ((DiaryViewHolder) holder).bind(getItem(position), itemClickListener);
        }
    }
}
