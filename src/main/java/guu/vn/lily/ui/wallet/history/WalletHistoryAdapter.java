/*
 * Adds transaction rows and a paging cursor to BaseRecyclerViewAdapter, leaving any other view
 * types to the base class.
 */
package guu.vn.lily.ui.wallet.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.wallet.Transaction;

public class WalletHistoryAdapter extends BaseRecyclerViewAdapter<Transaction> {

    /**
     * Gives the id of the last loaded transaction, or an empty string when nothing is loaded,
     * which is the same cursor the activity sends for the first page.
     */
    public String getLastId() {
        if (mDatas.size() > 0) {
            return mDatas.get(mDatas.size() - 1).getTransaction_id();
        }
        return "";
    }

    // view type -1 is a transaction row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new WalletHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.charge_history_item, parent, false));
        }
        // Any other view type is left to the base class, both when created and when bound.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            ((WalletHistoryViewHolder) holder).bind(getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
