/*
 * Adapts topics into one vertical list with extra fixed rows: an optional rank row at position 0
 * when rank info exists, then an add-topic form, then the topics. A horizontal strip of unanswered
 * topics is pinned at absolute position 18 once more than 18 topics are held. getItemViewType
 * picks the row kind by position, onBindViewHolder subtracts the fixed rows to find the topic
 * index, and getItemCount adds them to the base count. The fragment feeds it through setNewData,
 * setLoadMoreData and setNoAnswer, and frees it with release.
 */
package guu.vn.lily.ui.communities.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.page.rank.TopicRankHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseRecyclerViewAdapter<Topic> {
    private Context context ;
    private View.OnClickListener addClickListener;
    private OnItemClickListeners<Topic> detailClickListener;
    private OnItemClickListeners<Topic> reportClickListener;
    private ArrayList<RankInfo> rankList;
    private List<Topic> noAnswerList;

    private String avatarUrl;

    public TopicAdapter(Context context, String avatarUrl, View.OnClickListener addClickListener, OnItemClickListeners<Topic> detailClickListener, OnItemClickListeners<Topic> reportClickListener) {
        this.context = context;
        this.addClickListener = addClickListener;
        this.detailClickListener = detailClickListener;
        this.reportClickListener = reportClickListener;
        this.avatarUrl = avatarUrl;

    }

    /**
     * Rank info is stored first, so getItemCount and getItemViewType already include the rank row
     * when the topics are applied.
     */
    public void setNewData(ArrayList<Topic> mDatas, ArrayList<RankInfo> rankList) {
        this.rankList = rankList;
        this.setNewData(mDatas);
    }

    public void setNoAnswer(List<Topic> noAnswer) {
        this.noAnswerList = noAnswer;
        // The insertion is reported only when more than 18 rows are counted, that is, when
        // position 18 exists.
        if(getItemCount()>18)
        notifyItemInserted(18);
    }

    @Override
    public void setNewData(List<Topic> mDatas) {
        // New data drops any no-answer strip. It returns only when setNoAnswer is called again,
        // which the fragment does after receiving home page 2.
        this.noAnswerList = null;
        super.setNewData(mDatas);
    }

    @Override
    public void setLoadMoreData(List<Topic> mDatas) {
        if (mDatas.size() > 0) {
            // start is taken before appending. For example, with 20 rows counted, 10 new topics
            // are reported as inserted at positions 19 to 28.
            int start = getItemCount() - 1;
            this.mDatas.addAll(mDatas);
            notifyItemRangeInserted(start, mDatas.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -1:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_item, parent, false);
                holder = new TopicViewHolder(context, contentView, detailClickListener, reportClickListener);
                break;
            case 110:
                holder = new TopicRankHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comunity_member_view, parent, false));
                break;
            case 111:
                holder = new TopicAddHolder(context, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_add_form, parent, false), addClickListener, avatarUrl);
                break;
            case 112:
                holder = new TopicNoanserViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_noanswer_recyclerview, parent, false));
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -1:
                // For example, with the rank row and the no-answer strip both present, position 2
                // maps to topic 0, position 17 to topic 15, and position 19, just past the strip,
                // to topic 16.
                int rankpos = getRankCount();
                // skip the add form, the rank row and, past position 18, the no-answer row
                int realPosition = position - 1 - rankpos -(position>18 & hasNoAnswer()?1:0);
                // A position that maps past the held topics is left unbound.
                if(realPosition<mDatas.size())
                ((TopicViewHolder) holder).bind(getItem(realPosition));
                break;
            case 112:
                ((TopicNoanserViewHolder) holder).bind(noAnswerList);
                break;
            case 110:
                ((TopicRankHolder) holder).bind(rankList);
                break;
            case 111:

                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == -1) {
            ((TopicViewHolder) holder).clear();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The header rows are decided first, and position 18 is checked afterwards, so the strip
        // sits at the same absolute position with or without the rank row.
        if (getRankCount() == 1) {
            if (position == 0) return 110;
            if (position == 1) return 111;
        } else {
            if (position == 0) return 111;
        }
        if (isNoAnswerPosition(position)) {
            return 112;
        }
        return super.getItemViewType(position);
    }

    private boolean isNoAnswerPosition(int position) {
        return hasNoAnswer()&&(position == 18);
    }

    private boolean hasNoAnswer() {
        // The strip counts as present only when it has topics and more than 18 topics are held, so
        // that row 18 falls inside the topic list.
        return noAnswerList != null && noAnswerList.size() > 0 && getDataCount() >18;
    }

    /**
     * Returns 0 or 1, because all rank entries share one row.
     */
    public int getRankCount() {
        return rankList != null && rankList.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Base count plus the optional rank row, one row for the add form, and one row whenever
        // noAnswerList is set.
        return super.getItemCount() + getRankCount() + 1 + (noAnswerList == null ? 0 : 1);
    }


    /**
     * Called from the fragment's onDestroy. It clears and nulls every list and listener, including
     * mDatas, and resets the footer to NONE.
     */
    public void release() {
        changeFooterState(NONE);
        if(noAnswerList!=null){
            noAnswerList.clear();
            notifyItemRemoved(18);
        }
        if(rankList!=null){
            rankList.clear();
        }
        if (mDatas != null) {
            mDatas.clear();
        }
        mDatas = null;

        addClickListener = null;
        detailClickListener = null;
        reportClickListener = null;
        noAnswerList = null;
        avatarUrl = null;
        rankList = null;
    }
}
