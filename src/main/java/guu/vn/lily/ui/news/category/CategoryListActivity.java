/*
 * Shows the articles of one category, passed in as the "cate" extra, in a paged list with
 * pull-to-refresh. Paging state lives in page and loading. onRefresh goes back to page 1 and
 * clears the list, and reaching the bottom of the list moves to the next page and calls loadNews.
 * NewsPresenter answers through the NewsView callbacks. Page 1 drives the full-screen StateView,
 * while later pages append to NewAdapter and report failure on its footer, stepping page back so
 * that a retry asks for the same page again.
 */
package guu.vn.lily.ui.news.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.news.entries.News;
import guu.vn.lily.ui.news.page.NewAdapter;
import guu.vn.lily.ui.news.page.NewsPresenter;
import guu.vn.lily.ui.news.page.NewsView;

import java.util.ArrayList;

public class CategoryListActivity extends LilyBaseActivity<NewsPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        NewsView {

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshWidget;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Set from the launching intent, and replaced in onNewIntent when a different category
     * arrives.
     */
    Category category;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.state_view)
    StateView stateView;

    NewAdapter adapter;
    /**
     * Blocks overlapping requests from repeated bottom-of-list events; loadNews sets it, and
     * hideLoading and every result callback clear it.
     */
    boolean loading = false;
    /**
     * The page last requested, starting at 1; page 1 means the list is being built from scratch.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_recyclerview_swiperefresh);
        initView();

        category = getIntent().getExtras().getParcelable("cate");
        // Without a category there is nothing to load, so the activity closes itself.
        if (category != null) {
            toolbar_title.setText(category.getName());
            onRefresh();
        } else finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras.
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("cate")) {
            Category c = extras.getParcelable("cate");
            // Only a different seoname triggers a reload, so opening the same category again keeps
            // the current list.
            if (c != null && !category.getSeoname().equals(c.getSeoname())) {
                category = c;
                toolbar_title.setText(category.getName());
                onRefresh();
            }
        }
    }

    public void initView() {

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorAccent,
                R.color.grey_600,
                R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);

        recyclerView.setHasFixedSize(true);
        adapter = new NewAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                // While page 2 is loading, further bottom events are ignored until a callback
                // clears loading; otherwise page 3 could be requested before page 2 arrives.
                if (!loading) {
                    page++;
                    loadNews();
                }
            }
        });
    }

    private void loadNews() {
        // Set before the request so that bottom events arriving during it are dropped.
        loading = true;
        mvpPresenter.loadNewsCate(category.getSeoname(), page);
    }

    @Override
    public void showLoading() {
        // The presenter's loading state replaces the swipe spinner; the full-screen loader appears
        // only for the first page, so later pages keep the current list visible.
        if (mSwipeRefreshWidget.isRefreshing()) {
            mSwipeRefreshWidget.setRefreshing(false);
        }
        if (page == 1) stateView.setViewState(StateView.STATE_LOADING);

    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(ArrayList<News> news) {
        loading = false;

        // Page 1 replaces the list contents, while later pages are appended to it.
        if (page == 1) {
            adapter.setNewData(news);
            stateView.setViewState(StateView.STATE_CONTENT);
        } else {
            adapter.setLoadMoreData(news);
        }
    }

    @Override
    public void failed(Meta meta) {
        loading = false;
        // A failure on the first page takes over the whole screen, and its retry loads page 1
        // again.
        if (page <= 1) {
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadNews();
                }
            });
        } else {
            // The failed page is undone so that page names the last page that loaded; e.g. a
            // failure on page 3 sets page to 2, and the footer retry raises it back to 3 before
            // loading.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    page++;
                    loadNews();
                }
            });
        }
    }

    @Override
    public void error() {
        // Handled the same way as failed, including showing the failed state for the first page.
        loading = false;
        if (page <= 1) {
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadNews();
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    page++;
                    loadNews();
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
        // Reset before loadNews so that success treats the result as a fresh list.
        page = 1;
        // Cleared right away so the old items are not shown while the refreshed page loads.
        adapter.clear();
        loadNews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter, detaches it from the list and releases the StateView, so these are
        // not held after the activity is destroyed.
        adapter = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
        stateView.release();
        stateView = null;
    }


}
