/*
 * Shows a paged, pull-to-refresh news list: the home feed, or one category when a "seoname"
 * argument is given. onViewCreated wires the adapter and an endless scroll listener. loadData asks
 * the presenter for the current page, and the presenter answers through success, failed or error,
 * which all clear the loading flag first. Page 1 replaces the list and drives the full-screen
 * StateView, while later pages append and use the adapter footer for failure and retry. The first
 * load waits until the fragment is both started and visible to the user, and only runs while the
 * adapter holds no data.
 */
package guu.vn.lily.ui.news.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.news.entries.News;

import java.util.ArrayList;

public class NewsFragment extends MvpFragment<NewsPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, NewsView {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;
    NewAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Set by loadData and cleared by hideLoading. It stops onBottom, onRefresh and
     * setUserVisibleHint from starting another request while one is pending.
     */
    boolean loading = false;
    /**
     * The 1-based page to request. onBottom increments it before loading, and a failure on a later
     * page steps it back so a retry asks for the same page again.
     */
    int page = 1;
    EndlessRecyclerOnScrollListener scrollListener;
    String seoName;
    /**
     * Kept together with started so the first load fires from whichever of onStart or
     * setUserVisibleHint happens last.
     */
    private boolean userVisible;
    private boolean started;

    public static NewsFragment newInstance(String seoname) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        // onViewCreated reads this key to choose the category feed over the home feed.
        bundle.putString("seoname", seoname);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle args = getArguments();
        // The no-argument newInstance sets no arguments, so seoName stays null and the home feed
        // is used.
        if (args != null) {
            if (args.containsKey("seoname"))
                seoName = args.getString("seoname");
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new NewAdapter();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                // Ignored while a request is pending. For example, with page 1 shown, reaching the
                // bottom sets page to 2 and loads it, and further scrolling before the reply does
                // not skip ahead to page 3.
                if (!loading) {
                    page++;
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        // Stays in the loading state until the first success or page-1 failure changes it.
        stateView.setViewState(StateView.STATE_LOADING);
        recyclerView.scrollTo(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // The empty check keeps a return from onStop with data already shown from reloading the
        // list.
        if (userVisible && adapter != null && adapter.getDataCount() == 0) loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    public void loadData() {
        // No request is made without a presenter, and loading stays false so a later trigger can
        // still load.
        if (mvpPresenter == null) return;
        loading = true;
        // isEmpty covers both a null seoName (no argument) and an empty one, and both fall back to
        // the home feed.
        if (TextUtils.isEmpty(seoName)) {
            mvpPresenter.loadNews(page);
        } else {
            mvpPresenter.loadNewsCate(seoName, page);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        loading = false;
        // Stops the spinner that the swipe gesture started.
        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void success(ArrayList<News> data) {
        hideLoading();
        // Page 1 means a first load or a refresh, so the list is replaced; any other page is
        // appended.
        if (page == 1) {
            adapter.setNewData(data);
            stateView.setViewState(StateView.STATE_CONTENT);
        } else {
            adapter.setLoadMoreData(data);
        }
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        if (page <= 1) {
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadData();
                    stateView.setViewState(StateView.STATE_LOADING);
                }
            });
        } else {
            // Undoes the increment made in onBottom. For example, if page 3 fails, page becomes 2,
            // and tapping the footer sets it back to 3 and reloads it.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    page++;
                    loadData();
                }
            });
        }
    }

    @Override
    public void error() {
        hideLoading();
        // Handled the same way as failed: a full-screen retry for the first page, and a footer
        // retry for later pages.
        if (page <= 1) {
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadData();
                    stateView.setViewState(StateView.STATE_LOADING);
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    page++;
                    loadData();
                }
            });
        }
    }

    @Override
    protected NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            // A refresh restarts at page 1, so success replaces the list. If a load is already
            // pending, only the spinner is stopped.
            page = 1;
            loadData();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view fields may already be null here, after the bindings are cleared or after
        // onDestroy.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // This hint can arrive before onViewCreated, when adapter is still null, so the null check
        // is required.
        if(userVisible && started && !loading && adapter != null && adapter.getDataCount() == 0)loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // clear sets the footer to LOADING, then release sets it to NONE and drops the data
            // list.
            adapter.clear();
            adapter.release();
        }
        if (recyclerView != null) {
            if (scrollListener != null)
                recyclerView.removeOnScrollListener(scrollListener);
            // The listener and adapter are detached from the RecyclerView before the fragment
            // drops its own references.
            recyclerView.setAdapter(null);
        }
        mSwipeRefreshLayout = null;
        layoutManager = null;
        scrollListener = null;
        adapter = null;
        page = 1;
    }
}
