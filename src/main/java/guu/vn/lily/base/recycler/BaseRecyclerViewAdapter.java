/*
 * Base RecyclerView adapter that holds a list of items plus an optional footer row showing a
 * loading, failed or ended state. The footer exists only while mFooterState is not NONE and always
 * sits after the last data item, so getItemCount adds one for it and isFooterView tests the last
 * index. changeFooterState stores a message and a click listener, then issues the insert, change
 * or remove notification that matches the old and new state. bindFooterView passes those stored
 * values to the FooterViewHolder. Only the footer row is created and bound here.
 */
package guu.vn.lily.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：根本使用RecyclerView 的BaseAdapter
 */

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 0;
    public static final int FAILED = 1;
    public static final int ENDED = 2;
    public static final int NONE = -1;

    /**
     * NONE hides the footer, while LOADING, FAILED and ENDED each show it in that state.
     */
    protected int mFooterState = NONE;

    public static final int TYPE_FOOTER_VIEW = -2;
    public static final int TYPE_COMMON_VIEW = -1;


    protected View.OnClickListener mFailedClick;
    protected String message;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterState {
    }

    protected List<T> mDatas;

    public BaseRecyclerViewAdapter(){
        this(NONE);
    }

    /**
     * Passing NONE starts without a footer, and any other value starts with one.
     */
    public BaseRecyclerViewAdapter(int footerState) {
        mDatas = new ArrayList<>();
        mFooterState = footerState;
    }

    /**
     * Returns null for any view type other than TYPE_FOOTER_VIEW, so an override must supply the
     * item holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //通过viewType来区分FooterView和正常的itemView
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOTER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_footer_layout, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       if (holder.getItemViewType() == TYPE_FOOTER_VIEW){
           bindFooterView(holder);
       }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterView(position)) {
            return TYPE_FOOTER_VIEW;
        } else {
            return TYPE_COMMON_VIEW;
        }
    }

    /**
     * Any state other than ENDED or FAILED, including values outside the constants, shows the
     * loading view.
     */
    private void bindFooterView(RecyclerView.ViewHolder holder) {
        switch (mFooterState) {
            case ENDED: {
                ((FooterViewHolder) holder).showEnd(message);
                break;
            }
            case FAILED: {
                ((FooterViewHolder) holder).showFailed(message, mFailedClick);
                break;
            }
            case LOADING:
            default: {
                ((FooterViewHolder) holder).showLoading(message);
                break;
            }
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public int getDataCount() {
        return mDatas.size();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + getFooterViewCount();
    }

    /**
     * position indexes the data list, so asking for the footer position throws
     * IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return mDatas.get(position);
    }

    public int getFooterState() {
        return mFooterState;
    }

    /**
     * 判断是否为FooterVIewHolder
     *
     * @param position ViewHolder索引位置
     */
    protected boolean isFooterView(int position) {
        // getItemCount already includes the footer. Example: with 20 items and a footer, only
        // position 20 matches.
        return mFooterState != NONE && position == getItemCount() - 1;
    }

    public int getFooterViewCount(){
       return mFooterState != NONE ? 1 : 0;
    }

    //加载更多
    public void setLoadMoreData(List<T> mData) {
        // An empty list triggers nothing. Example: 20 items plus 10 new ones notify an insert of
        // 10 rows at position 20, which pushes the footer to 30.
        if (mData.size() > 0) {
            int oldCount = mDatas.size();
            mDatas.addAll(mData);
            notifyItemRangeInserted(oldCount, mData.size());
        }
    }

    //绑定新的数据
    public void setNewData(List<T> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    protected void setFooterState(@FooterState int footerState) {
        this.mFooterState = footerState;
    }

    /**
     * Clears any stored message and failed-click listener, since both are overwritten with null.
     */
    public void changeFooterState(int footerState) {
        changeFooterState(footerState, null, null);
    }

    public void changeFooterState(int footerState, View.OnClickListener clickListener) {
        changeFooterState(footerState, null, clickListener);
    }

    public void changeFooterState(final int state, String message, View.OnClickListener clickListener) {
        this.message = message;
        this.mFailedClick = clickListener;
        // The footer is the last row; its position is taken while the old footer state is still
        // counted.
        boolean footerWasShown = mFooterState != NONE;
        int footerPosition = getItemCount() - getFooterViewCount();
        this.mFooterState = state;

        // Example: with 20 items, a LOADING footer moved to ENDED gives footerPosition 20 and
        // notifyItemChanged(20). Moving from NONE to LOADING gives notifyItemInserted(20).
        if (state == NONE) {
            if (footerWasShown)
                notifyItemRemoved(footerPosition);
        } else if (footerWasShown) {
            notifyItemChanged(footerPosition);
        } else {
            notifyItemInserted(footerPosition);
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
