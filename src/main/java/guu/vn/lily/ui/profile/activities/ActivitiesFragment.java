/*
 * Lists a user's activities on the profile screen in pages of 10, grouped into sections keyed by
 * the map in each response. onViewCreated reads the user id, sets up the list and asks for the
 * first page. Each later page is asked for when the list reaches its bottom, with the last loaded
 * item's id as the cursor. The presenter calls back showLoading, updateUser, success, failed or
 * error. The loading flag stops overlapping requests, and the adapter's footer state records
 * whether more pages remain. The host must be a UserProfileActivity, which supplies the token.
 */
package guu.vn.lily.ui.profile.activities;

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
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.profile.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivitiesFragment extends MvpFragment<ActivitiesPresenter> implements ActivitiesView {
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;

    ActivitiesAdapter adapter;
    User user;

    String userId = "";
    UserProfileActivity activity;

    public static ActivitiesFragment newInstance(String userId) {
        ActivitiesFragment fragment = new ActivitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // A "user" Parcelable in the arguments takes priority and its id is used; otherwise only
        // the "userid" string is read, as newInstance stores it. The arguments must not be null.
        if (bundle.containsKey("user")) {
            user = bundle.getParcelable("user");
            userId = user.getGuu_id();
        } else {
            userId = bundle.getString("userid");
        }
        // This cast fails under any other host, and every request takes its token from this
        // activity.
        activity = (UserProfileActivity) getActivity();
        initView();
        // 3: loading
        stateView.setViewState(StateView.STATE_LOADING);
        getData();
    }

    boolean loading;

    public void initView() {
        // Pull-to-refresh is off, so fetches come only from the bottom listener and the retry
        // actions.
        swipe_refresh_widget.setEnabled(false);
        adapter = new ActivitiesAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(4));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // A page loads only when no request is running and the footer is still LOADING,
                // which success sets only after a full page.
                if (!loading && adapter != null && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING)
                    getData();
            }
        });
    }

    public void getData() {
        // This relies on the last data item being an Activities entry, whose id is the cursor; the
        // first page sends an empty cursor.
        if (adapter.getDataCount() > 0) {
            Activities activities = (Activities) adapter.getItem(adapter.getDataCount() - 1);
            // 10 is the page size, and success uses the same 10 to decide whether more pages
            // exist.
            mvpPresenter.getActivities(userId, 10, activities.getId(), activity.getGuu_token());
        } else {
            mvpPresenter.getActivities(userId, 10, "", activity.getGuu_token());
        }
    }

    @Override
    public void showLoading() {
        // The presenter sets this before each request; hideLoading clears it on every outcome.
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(Map<String, List<Activities>> data) {
        hideLoading();
        // The sections are flattened in the map's iteration order, each title followed by its
        // entries. For example, {"T1": [a, b], "T2": [c]} becomes ["T1", a, b, "T2", c].
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Activities>> entry : data.entrySet()) {
            //Section title
            list.add(entry.getKey());
            //Section list data
            for (Activities item : entry.getValue()) list.add(item);
        }

        // The first page either replaces the data and shows the content or shows the empty state;
        // later pages are appended.
        if (adapter.getDataCount() == 0) {
            if (list.size() > 0) {
                adapter.setNewData(list, user);
                stateView.setViewState(StateView.STATE_CONTENT);
            } else {
                stateView.setViewState(StateView.STATE_EMPTY, getString(R.string.notify_activities_empty));
            }
        } else {
            adapter.setLoadMoreData(list);
        }
        // fewer than a page of items (section titles excluded): no more to load
        if ((list.size() - data.size()) < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void updateUser(User user) {
        // The presenter calls this before success, so the first setNewData gets the user from the
        // same response.
        this.user = user;
        if (activity != null && user != null) {
            activity.updateInfo(user);
        }
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        // With no data yet, the state view shows "code:message" and a retry that starts from the
        // first page. With data, the footer shows the failure and a tap retries the next page.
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
        // Same handling as failed, but without a server code or message to show.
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

    @Override
    protected ActivitiesPresenter createPresenter() {
        return new ActivitiesPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and its adapter are released with the destroyed view. loading is reset so a
        // recreated view can fetch again.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        if (swipe_refresh_widget != null) {
            swipe_refresh_widget.setOnRefreshListener(null);
            swipe_refresh_widget = null;
        }
        activity = null;
        loading = false;
        if (stateView != null) {
            stateView.release();
            stateView = null;
        }
    }
}
