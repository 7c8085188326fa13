/*
 * Adapts a list of RankInfo items into rows of the comunity_member_item layout, each built and
 * filled by a MemberViewHolder. Rows of view type -1 are created and bound here, and any other
 * type is created by the base adapter.
 */
package guu.vn.lily.ui.communities.page.rank;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.communities.entries.RankInfo;

public class MemberAdapter extends BaseRecyclerViewAdapter<RankInfo> {

    /**
     * Package-private, so only code in this package, such as TopicRankHolder, creates it.
     */
    MemberAdapter() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==-1){
            return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comunity_member_item,parent,false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType()==-1){
            ((MemberViewHolder)holder).bind(getItem(position));
        }
    }
}
