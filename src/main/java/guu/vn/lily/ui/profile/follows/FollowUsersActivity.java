/*
 * Lists either the users someone follows or that user's followers, chosen by the intent extras,
 * with endless paging and a follow toggle on each row. onCreate reads the user id and the mode,
 * finishes at once if there is no id, then builds the list and requests page 1. The presenter
 * calls back into success, failed or error, and each uses the page number to choose between the
 * full-screen state view for page 1 and the list footer for later pages. Follow and unfollow taps
 * go through the presenter, and the result either updates the matching row or shows a toast.
 */
package guu.vn.lily.ui.profile.follows;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.utils.LogUtils;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class FollowUsersActivity extends LilyBaseActivity<FollowUserPresenter> implements FollowView {
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * true lists the users userId follows, and false lists userId's followers. It stays false when
     * the extras lack UID.
     */
    boolean following;
    FollowUserAdapter adapter;

    String userId;

    public static final String UID = "userid";
    public static final String IS_FOLLOWING = "following";

    /**
     * Keeps onBottom from starting a second request. showLoading sets it, and every result
     * callback clears it.
     */
    boolean loading = false;
    /**
     * Starts at 1. It goes up before a load-more request and back down when that request fails, so
     * it names the last page that loaded.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey(UID)) {
                userId = data.getString(UID);
                following = data.getBoolean(IS_FOLLOWING);
            }
        }
        // Without a user id there is nothing to request, so the screen closes before any view is
        // set up.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        initView();
        stateView.setViewState(StateView.STATE_LOADING);
        getData();
    }

    public void initView() {
        initToolBar(getString(following ? R.string.follow : R.string.followed));
        // Pull-to-refresh is off; this screen uses only the list part of the shared layout.
        mSwipeRefreshWidget.setEnabled(false);

        adapter = new FollowUserAdapter(new FollowUserAdapter.OnFollowAction() {
            @Override
            public void perfome(String guuid, int position) {
                // Both callbacks pass on the tapped row's position so the server's reply can
                // update that row.
                mvpPresenter.follow(position, guuid, getGuu_token());
            }
        }, new FollowUserAdapter.OnFollowAction() {
            @Override
            public void perfome(String guuid, int position) {
                mvpPresenter.unfollow(position, guuid, getGuu_token());
            }
        });
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                // Skipped while a request is in flight; reaching the bottom while page 2 loads
                // does not ask for page 3.
                if (!loading) {
                    page++;
                    getData();
                }
            }
        });
    }

    public void getData() {
        if (following)
            mvpPresenter.getFollowing(page, userId, getGuu_token());
        else
            mvpPresenter.getFollowers(page, userId, getGuu_token());
    }

    @Override
    public void showLoading() {
        loading = true;
        // An empty list shows the full-screen loading state; otherwise the spinner goes in the
        // footer.
        if (adapter.getDataCount() == 0)
            stateView.setViewState(StateView.STATE_LOADING);
        else
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(ArrayList<User> users) {
        hideLoading();

        // Page 1 replaces the list contents and later pages append. A null first page shows the
        // empty state with a fixed message.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_CONTENT);
            if (users != null)
                adapter.setNewData(users);
            else
                stateView.setViewState(StateView.STATE_EMPTY, "Chưa có thông tin");
        } else
            adapter.setLoadMoreData(users);

        // Fewer than 20 users, the presenter's page size, marks the end and removes the footer. A
        // full page keeps the loading footer for the next scroll; pages of 20, 20 and 7 stop after
        // the third.
        if (users != null)
            if (users.size() < 20)
                adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
            else adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
    }

    @Override
    public void failed(Meta meta) {
        LogUtils.e("Fllower", String.format("%s: %s", meta.code, meta.message));
        hideLoading();

        if (page == 1) {
            // On page 1, a failure with code 200 counts as no data and shows the empty state. Any
            // other code shows the code and message with a retry for page 1.
            if (meta.code == 200) {
                stateView.setViewState(StateView.STATE_EMPTY, "Chưa có thông tin");
            } else {
                stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        getData();
                    }
                });
            }
        } else {
            // If the message contains "found", the page is rolled back and the footer marks the end
            // of the list. Otherwise the page is rolled back and the retry footer advances it again.
            // For example, page 3 fails, the page becomes 2, and a tap requests 3 again.
            if (TextUtils.isEmpty(meta.message) || !meta.message.contains("found")) {
                page--;
                adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page++;
                        getData();
                    }
                });
            } else {
                page--;
                adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
            }
        }
    }

    @Override
    public void error() {
        hideLoading();

        // With no meta to inspect, page 1 shows the failure state with a retry of the same page. A
        // later page is rolled back, and the footer's retry moves it forward again.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    getData();
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    getData();
                }
            });
        }
    }

    @Override
    protected FollowUserPresenter createPresenter() {
        return new FollowUserPresenter(this);
    }

    @Override
    public void followedUser(int position) {
        // Called only after the server confirmed; changing the flag redraws that row's button.
        adapter.followed(position);
    }

    @Override
    public void unfollowedUser(int position) {
        adapter.unfollowed(position);
    }

    @Override
    public void followActFailed() {
        // The same fixed toast text covers a failed follow and a failed unfollow.
        Utils.showToast(FollowUsersActivity.this, "Vui lòng thử lại!");
    }
}
