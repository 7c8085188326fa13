/*
 * Holds a section with a title and a horizontal list of ranked members, fed through its own
 * MemberAdapter. The constructor wires the list once, and each call to bind hands a new list to
 * that adapter and reveals the title.
 */
package guu.vn.lily.ui.communities.page.rank;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.communities.entries.RankInfo;

import java.util.ArrayList;

public class TopicRankHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.topic_rank_title)
    View topic_rank_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private MemberAdapter memberAdapter;

    public TopicRankHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        memberAdapter = new MemberAdapter();
        recyclerView.setAdapter(memberAdapter);
    }


    public void bind(ArrayList<RankInfo> rankInfoList) {
        // A null list changes nothing: the adapter keeps its data and the title keeps its current
        // visibility. Any non-null list, even an empty one, makes the title visible.
        if (rankInfoList != null) {
            memberAdapter.setNewData(rankInfoList);
            topic_rank_title.setVisibility(View.VISIBLE);
        }
    }
}
