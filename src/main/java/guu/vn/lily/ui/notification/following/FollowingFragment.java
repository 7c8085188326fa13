/*
 * Shows a paged list of activities from followed users, grouped under section headers.
 * firstLoadData, the scroll-to-bottom callback and the retry handlers all call getData. getData
 * asks the presenter for 10 entries after the last loaded one, and the presenter answers through
 * success, failed or error. Whether the list is still empty decides where a result appears: the
 * full-screen StateView for the first page, or the adapter footer for later pages. The loading
 * flag is set by showLoading and cleared by every response, which keeps scrolling from sending
 * overlapping requests.
 */
package guu.vn.lily.ui.notification.following;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.profile.activities.Activities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowingFragment extends MvpFragment<FollowingPresenter> implements FollowingView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    FollowingAdapter adapter;
    boolean loading;
    LilyBaseActivity activity;

    public static FollowingFragment newInstance() {
        return new FollowingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a LilyBaseActivity; it supplies the token for every request.
        activity = (LilyBaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected FollowingPresenter createPresenter() {
        return new FollowingPresenter(this);
    }

    public void initView() {
        // Pull-to-refresh is turned off; loading happens only through firstLoadData, scrolling and
        // retry.
        swipe_refresh_widget.setEnabled(false);
        adapter = new FollowingAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(4));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // More data is requested only when no request is in progress and the footer is
                // LOADING. success sets the footer to LOADING only when a full page arrived.
                if (!loading && adapter != null && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING)
                    getData();
            }
        });
    }

    public void firstLoadData() {
        // Loads only while the list is empty, so repeated tab selections after the first page do
        // not refetch.
        if (adapter != null && adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_LOADING);
            getData();
        }
    }

    public void getData() {
        if (adapter.getDataCount() > 0) {
            // The id of the last loaded entry is the cursor for the next page; an empty list sends
            // an empty cursor to get the first page.
            Activities activities = (Activities) adapter.getItem(adapter.getDataCount() - 1);
            mvpPresenter.getFollowingActivity(10, activities.getId(), activity.getGuu_token());
        } else {
            mvpPresenter.getFollowingActivity(10, "", activity.getGuu_token());
        }
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(Map<String, List<Activities>> response) {
        hideLoading();
        // The response map is flattened into a header key followed by that key's activities, in
        // the map's iteration order. For example, {"Today":[a,b]} becomes ["Today", a, b].
        ArrayList<Object> items = new ArrayList<>();
        for (Map.Entry<String, List<Activities>> entry : response.entrySet()) {
            items.add(entry.getKey());
            for (Activities item : entry.getValue()) {
                items.add(item);
            }
        }
        // On the first page the data replaces the list and the state view shows content, or the
        // empty message if nothing came back. Later pages are appended.
        if (adapter.getDataCount() == 0) {
            if (items.size() > 0) {
                adapter.setNewData(items);
                stateView.setViewState(StateView.STATE_CONTENT);
            } else {
                stateView.setViewState(StateView.STATE_EMPTY, getString(R.string.notify_activities_empty));
            }
        } else {
            adapter.setLoadMoreData(items);
        }
        // section headers are not counted as loaded items
        if (items.size() - response.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        // With nothing shown yet, the server's code and message fill the full screen as
        // "code:message", and a retry goes back to the loading state. Otherwise only the footer
        // shows the failure, and tapping it requests the same page again.
        if (adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_FAILED, String.format("%s:%s", meta.code, meta.message));
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    stateView.setViewState(StateView.STATE_LOADING);
                    getData();
                }
            });
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
        }
    }

    @Override
    public void error() {
        hideLoading();
        // Handled the same way as failed, except that the empty-list case shows the generic error
        // state without a message.
        if (adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_ERROR);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    stateView.setViewState(StateView.STATE_LOADING);
                    getData();
                }
            });
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
        }
    }
}
