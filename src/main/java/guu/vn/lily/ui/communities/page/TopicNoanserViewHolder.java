/*
 * Holds the no-answer row, a nested horizontal RecyclerView driven by a TopicNoAnswerAdapter. A
 * LinearSnapHelper makes a swipe settle on a single item. Each time the row is bound, bind hands
 * the whole topic list to the nested adapter.
 */
package guu.vn.lily.ui.communities.page;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.page.noanswer.TopicNoAnswerAdapter;

import java.util.List;

public class TopicNoanserViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    TopicNoAnswerAdapter noAnswerAdapter;
    SnapHelper snapHelper;
    public TopicNoanserViewHolder(View itemView) {
        super(itemView);
        // Binding must come first, because the lines below use recyclerview.
        ButterKnife.bind(this, itemView);
        recyclerview.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        noAnswerAdapter = new TopicNoAnswerAdapter();
        recyclerview.setAdapter(noAnswerAdapter);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerview);
    }

    public void bind(List<Topic> data) {
        // Recreates the nested setup if the adapter reference has been cleared, so setNewData is
        // never called on null.
        if(noAnswerAdapter == null){
            recyclerview.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            noAnswerAdapter = new TopicNoAnswerAdapter();
            recyclerview.setAdapter(noAnswerAdapter);
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerview);
        }
        noAnswerAdapter.setNewData(data);
    }
}
