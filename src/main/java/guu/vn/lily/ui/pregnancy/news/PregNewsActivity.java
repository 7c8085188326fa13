/*
 * Screen that lists pregnancy news for one handbook menu, with pull-to-refresh and paging at the
 * end of the list. The menu comes from the intent, and getNews asks the presenter for the current
 * page. The presenter's callbacks update the state view, the adapter and the footer. The page
 * field and the loading flag are shared by the scroll listener, refresh and these callbacks: page
 * is raised before a later-page request and lowered again if that page fails. Page 1 results
 * replace the list, and later pages are appended.
 */
package guu.vn.lily.ui.pregnancy.news;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpActivity;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.pregnancy.entries.PregnancyMenu;
import guu.vn.lily.ui.pregnancy.entries.PregnancyNew;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class PregNewsActivity extends MvpActivity<PregNewPresenter> implements SwipeRefreshLayout.OnRefreshListener, PregNewView {

    /**
     * Extra key under which the caller passes the PregnancyMenu parcelable.
     */
    public static final String GUIDE = "guide";
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    PregnancyMenu menu;
    PregNewAdapter adapter;
    /**
     * True while a later-page request started by scrolling is pending; hideLoading clears it.
     */
    boolean loading;
    /**
     * One-based number of the page last requested.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(GUIDE)) {
            menu = bundle.getParcelable(GUIDE);
        }

        // Without a menu, the title falls back to the handbook string and getNews sends nothing.
        initToolBar(menu!= null ? menu.getName() : getString(R.string.pregnancy_handbook));

        swipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new PregNewAdapter();
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Utils.dp2px(this, 5)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                if (!loading) {
                    // Only a LOADING footer means more pages may exist; success sets NONE after a
                    // short page, so further scrolling requests nothing.
                    if (adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                        page++;
                        loading = true;
                        getNews();
                    }
                }
            }
        });
        // First load, with page 1.
        getNews();
    }

    public void getNews() {
        if (menu!=null)
            mvpPresenter.getNews(menu.getSeoname(), page);
    }

    @Override
    public void showLoading() {
        // With an empty list the whole state view shows loading; once there are items, only the
        // footer does.
        if (adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_LOADING);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(ArrayList<PregnancyNew> list) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        if (page == 1) {
            adapter.clear();
            stateView.setViewState(StateView.STATE_CONTENT);
            adapter.setNewData(list);
        } else {
            adapter.setLoadMoreData(list);
        }
        // A page with fewer than 10 items, the request size, counts as the last one. For example,
        // 10 items keep the footer LOADING for page 2, while 7 items set it to NONE.
        if (list.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void failed(Meta meta) {
        swipeRefreshLayout.setRefreshing(false);
        // A failure on page 1 covers the whole screen with the meta code and message, plus a retry
        // that reloads page 1.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    getNews();
                }
            });
        } else {
            // This undoes the page raised in onBottom, and the footer's retry raises it again
            // before reloading. For example, page 3 fails, page becomes 2, and a tap sets it back
            // to 3 and asks again.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    getNews();
                }
            });
        }
    }

    @Override
    public void error() {
        swipeRefreshLayout.setRefreshing(false);
        // Same as failed, but with no code or message to show.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    getNews();
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    getNews();
                }
            });
        }
    }

    @Override
    protected PregNewPresenter createPresenter() {
        return new PregNewPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A pending later-page request would be taken as page 1, so the refresh waits for it.
        if (loading && page > 1) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Setting page back to 1 makes success clear the adapter and put in the fresh list.
        page = 1;
        getNews();
    }
}
