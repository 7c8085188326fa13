/*
 * Shows a chat conversation in a RecyclerView, using a right-aligned row for messages whose sender
 * id equals the current user's id and a left-aligned row for view type -1. Each incoming page is
 * reversed and then marked pairwise: an item gets showTime when it is more than timeGap newer than
 * its neighbour, and showAvatar when its sender differs from the item before it. setNewData
 * replaces the list, setLoadMoreData appends pages at the end, and setNewMessage puts a live
 * message at position 0.
 */
package guu.vn.lily.ui.chat.message;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.chat.entries.ChatMessage;

import java.util.Collections;
import java.util.List;

public class ChatAdapter extends BaseRecyclerViewAdapter<ChatMessage> {
    private static final int ME_TYPE = 2;
    /**
     * The gap is in created_at's units: items at 1000 and 650 differ by 350, which is more than
     * 300, so the first one shows its time.
     */
    private int timeGap = 300;
    private int myViewType = ME_TYPE;
    String currentUserId;
    ChatAdapter(String uid) {
        currentUserId = uid;
    }

    @Override
    public void setNewData(List<ChatMessage> data) {
        // Reverses the caller's list in place. The loop never sets the last item's showTime or the
        // first item's showAvatar, and lists of zero or one item skip it.
        Collections.reverse(data);
        for (int i = 0; i < data.size() - 1; i++) { // ví trí SIZE -1 nên k cần phải + 1
            data.get(i).showTime = (data.get(i).created_at - data.get(i + 1).created_at > timeGap);
            data.get(i + 1).showAvatar = !TextUtils.equals(data.get(i).guu_id, data.get(i + 1).guu_id);
        }
        super.setNewData(data);
    }

    @Override
    public void setLoadMoreData(List<ChatMessage> data) {
        if (data.size() > 0) {
            Collections.reverse(data);
            // Requires mDatas to be non-empty. These two lines mark the join between the old last
            // item and the new first item, which the loop below cannot reach.
            data.get(0).showAvatar = !TextUtils.equals(mDatas.get(mDatas.size() - 1).guu_id, data.get(0).guu_id);
            mDatas.get(mDatas.size() - 1).showTime = (mDatas.get(mDatas.size() - 1).created_at - data.get(0).created_at > timeGap);
            for (int i = 0; i < data.size() - 1; i++) { // ví trí SIZE -1 nên k cần phải + 1
                data.get(i).showTime = (data.get(i).created_at - data.get(i + 1).created_at > timeGap);
                data.get(i + 1).showAvatar = !TextUtils.equals(data.get(i).guu_id, data.get(i + 1).guu_id);
            }
            int lastSize = mDatas.size();
            mDatas.addAll(data);
            notifyItemRangeInserted(lastSize, data.size());
        }
    }

    public String getlastMessageId () {
        return mDatas.get(mDatas.size() - 1)._id;
    }

    public void setNewMessage(ChatMessage item) {
        // When the new message has the same sender as the current front item, that item hides its
        // avatar; notifyItemChanged(0) runs before the insert so position 0 still refers to it.
        if (mDatas.size() > 0 && mDatas.get(0).user_info != null && item.user_info != null
                && mDatas.get(0).user_info.getGuu_id().equals(item.user_info.getGuu_id())) {
            mDatas.get(0).showAvatar = false;
            notifyItemChanged(0);
        }
        mDatas.add(0, item);
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1)
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_mesage_item_left, parent, false));
        else if (viewType == myViewType) {
            return new MessageMeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_mesage_item_right, parent, false));
        } else
            return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == -1) {
            ((MessageViewHolder)holder).bindMessage(getItem(position));
        }  else if (holder.getItemViewType() == myViewType) {
            ((MessageMeViewHolder)holder).bind(getItem(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (!isFooterView(position)) {
            // Footer positions keep the base type; a null item or user_info is compared as an
            // empty id.
            String guuId = getItem(position) != null && getItem(position).user_info != null ? getItem(position).user_info.getGuu_id() : "" ;
            if (TextUtils.equals(guuId, currentUserId)) {
                return myViewType;
            }
        }
        return super.getItemViewType(position);
    }
}
