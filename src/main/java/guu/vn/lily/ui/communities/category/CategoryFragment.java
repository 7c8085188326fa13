/*
 * Shows the community category list inside MainActivity and lets the user follow or leave each
 * category. onViewCreated builds the row adapter, shows a loading state and asks CategoryPresenter
 * for all categories using the activity's token. success, failed and error then fill the list or
 * show an empty or retry state. A follow or unfollow tap goes through the presenter. actionSuccess
 * then flips the row's flag, publishes the changed Category on the application's RxBus and redraws
 * that row.
 */
package guu.vn.lily.ui.communities.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.multitype.CommonAdapter;
import guu.vn.lily.base.multitype.ViewHolder;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class CategoryFragment extends MvpFragment<CategoryPresenter> implements CategoryView {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindColor(R.color.color3)
    int color3;
    @BindColor(R.color.white)
    int white;

    CommonAdapter<Category> adapter;
    MainActivity activity;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be hosted by MainActivity, or this cast throws. The token for every
        // request is read from that activity.
        activity = (MainActivity) getActivity();

        swipeRefreshLayout.setEnabled(false);

        adapter = new CommonAdapter<Category>(activity, Category.class, R.layout.category_item) {

            @Override
            protected void convert(ViewHolder holder, final Category category, int position) {
                // The icon comes from the seoname value through Picasso, with the launcher icon as
                // placeholder.
                ImageView cate_icon = (ImageView) holder.getView(R.id.cate_icon);
                ImageLoaderManager.getInstance().getPicasso().load(category.getSeoname()).placeholder(R.drawable.ic_launcher).into(cate_icon);
                holder.setText(R.id.cate_title, category.getName());
                // The plural string is used only when the count is above 1, so 0 and 1 both get
                // the singular. For example, 3 gives "3" plus cate_topics, and 1 gives "1" plus
                // cate_topic.
                holder.setText(R.id.cate_description, String.format("%s %s", category.getTopic_count(), category.getTopic_count() > 1 ? getString(R.string.cate_topics) : getString(R.string.cate_topic)));

                final TextView join_leave = (TextView) holder.getView(R.id.cate_join_leave);
                // Only followed == 1 shows the unfollow label and styling. Each branch sets a
                // fresh listener, so a recycled row view never keeps the previous row's click
                // action.
                if (category.getFollowed() == 1) {
                    join_leave.setText(getString(R.string.cate_unfollow));
                    join_leave.setBackgroundResource(R.drawable.community_cate_bg);
                    join_leave.setTextColor(color3);
                    join_leave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mvpPresenter.unfollowCat(activity.getGuu_token(), category.getSeoname());
                        }
                    });

                } else {
                    join_leave.setText(getString(R.string.cate_follow));
                    join_leave.setBackgroundResource(R.drawable.community_cate_bg2);
                    join_leave.setTextColor(white);
                    join_leave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mvpPresenter.followCat(activity.getGuu_token(), category.getSeoname());
                        }
                    });
                }

            }
        };

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));
        // CommonAdapter needs its items before the list is first laid out.
        adapter.setItems(new ArrayList<Category>());
        recyclerView.setAdapter(adapter);

        stateView.setViewState(StateView.STATE_LOADING);
        mvpPresenter.getAllCat(activity.getGuu_token());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Refetches without switching to the loading state, so the current list stays visible until
     * the presenter answers.
     */
    public void reload() {
        mvpPresenter.getAllCat(activity.getGuu_token());
    }

    @Override
    public void success(ArrayList<Category> data) {
        // A null or empty result shows the empty state and leaves the old items in the adapter. A
        // non-empty list replaces the items and redraws every row.
        if (data != null && data.size() > 0) {
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
            stateView.setViewState(StateView.STATE_CONTENT);
        } else
            stateView.setViewState(StateView.STATE_EMPTY);
    }

    @Override
    public void failed(Meta meta) {
        // Shows "code: message" from the meta and sets retry to reload from the loading state.
        stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getAllCat(activity.getGuu_token());
            }
        });
    }

    @Override
    public void error() {
        // Retries the same way as failed, but shows no message.
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getAllCat(activity.getGuu_token());
            }
        });
    }

    @Override
    public void actionSuccess(String seoname) {
        // Finds the first item whose seoname matches and flips its flag: 1 becomes 0, anything
        // else becomes 1. For example, a row at 0 becomes 1 and its button switches to unfollow
        // after the redraw. The same changed item is sent on the RxBus before that row is redrawn.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Category item = adapter.getItems().get(i);
            if (item.getSeoname().equals(seoname)) {
                item.setFollowed(item.getFollowed() == 1 ? 0 : 1);
                ((LilyApplication)activity.getApplication()).RxBus().send(item);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void actionFailed() {
        // The list stays unchanged, so the button keeps its old action for another try.
        Utils.showToast(activity, getString(R.string.retry));
    }

    @Override
    public void follow() {

    }

    @Override
    public void unfollow() {

    }

    @Override
    public void changeCate(Category cate) {

    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

}
