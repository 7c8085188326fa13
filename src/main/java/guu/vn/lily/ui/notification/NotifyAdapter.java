/*
 * Lists notifications in a RecyclerView under a fixed "mark all as read" row, built on the shared
 * paging adapter that owns the mDatas list and the footer. The header takes adapter position 0, so
 * every data position is shifted by one: getItemCount adds one, getItemViewType returns 0 for
 * position 0, and binding reads item position - 1. Other view types come from the base class, and
 * -1 is bound as a notification row. The header runs the IAction given at construction, and rows
 * forward clicks to the item listener.
 */
package guu.vn.lily.ui.notification;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.utils.IAction;

import java.util.List;

public class NotifyAdapter extends BaseRecyclerViewAdapter<Notify> {
    private OnItemClickListeners<Notify> itemClickListener;
    IAction markAllAction;


    public NotifyAdapter(OnItemClickListeners<Notify> clickListener, IAction markAllAction) {
        itemClickListener = clickListener;
        this.markAllAction = markAllAction;
    }

    @Override
    public void setLoadMoreData(List<Notify> datas) {
        if (datas != null && datas.size() > 0) {
            // New rows are announced from the old count minus one. For example, 12 before the add
            // and 5 new items gives notifyItemRangeInserted(11, 5).
            int preSize = getItemCount() - 1;
            mDatas.addAll(datas);
            notifyItemRangeInserted(preSize, datas.size());
        }
    }

    @Override
    public void clear() {
        // The footer goes back to LOADING before clearing so paging can resume after a refresh;
        // the fragment's scroll listener loads more only while the footer is LOADING.
        setFooterState(LOADING);
        super.clear();
    }

    // view type 0 is the "mark all as read" header, -1 a notification item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new NotifyMarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_mark_allread, parent, false));
        else if (viewType == -1) {
            return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_item, parent, false));
        } else return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of type -1 read item position - 1 because the header occupies position 0.
        if (holder.getItemViewType() == -1) {
            ((NotifyViewHolder) holder).bind(getItem(position - 1), itemClickListener);
        } else if (holder.getItemViewType() == 0) {
            ((NotifyMarkViewHolder) holder).bind(markAllAction);
        } else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
