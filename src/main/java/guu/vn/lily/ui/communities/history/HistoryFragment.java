/*
 * Shows the point history fetched with the activity's token as a paged, sectioned list.
 * onViewCreated builds the adapter and requests page 1, and an endless-scroll listener requests
 * later pages while the footer is in its loading state. The presenter reports back through
 * success, failed or error. These either flatten sections into the adapter and set the footer
 * state, or roll back the page number and offer a retry. The page counter and loading flag are
 * shared between the scroll listener and these callbacks.
 */
package guu.vn.lily.ui.communities.history;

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
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class HistoryFragment extends MvpFragment<HistoryPresenter> implements HistoryView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    /**
     * Page number of the latest request; starts at 1 and is raised before each load-more request.
     */
    int page = 1;
    int pageSize = 10;
    HistoryAdapter adapter;
    /**
     * Set by showLoading and cleared by the callbacks, so the scroll listener does not start a
     * second request while one is running.
     */
    boolean loading = false;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateView.setViewState(StateView.STATE_LOADING);

        adapter = new HistoryAdapter();

        swipe_refresh_widget.setEnabled(false);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(
                Utils.dp2px(getActivity(), 1)));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Loads more only when the last response filled a page (footer LOADING) and no
                // request is running; page is raised here and rolled back if the request fails.
                if (adapter != null && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING && !loading) {
                    page++;
                    loadHistory();
                }
            }
        });

        recyclerView.setAdapter(adapter);

        page = 1;
        loadHistory();
    }

    /**
     * Requests the current page of the history.
     */
    void loadHistory() {
        String guu_token = ((LilyBaseActivity) getActivity()).getGuu_token();
        mvpPresenter.getHistory(guu_token, pageSize, page);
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
    public void success(Map<String, ArrayList<History>> data) {
        hideLoading();
        ArrayList<Object> list = new ArrayList<>();
        // each section title is followed by its entries
        for (Map.Entry<String, ArrayList<History>> entry : data.entrySet()) {
            list.add(entry.getKey());
            list.addAll(entry.getValue());
        }
        // An empty adapter means this is the first page or a retry of it, so the data is replaced
        // and the state view switches to content; later pages are appended.
        if(adapter.getDataCount() == 0) {
            adapter.setNewData(list);
            stateView.setViewState(StateView.STATE_CONTENT);
        } else {
            adapter.setLoadMoreData(list);
        }
        // list.size() minus data.size() counts only entries, since each section added one title;
        // for example, 2 sections of 4 and 3 entries give 9 - 2 = 7, below pageSize 10, so the
        // footer shows no more pages.
        if (list.size() - data.size() < pageSize) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        loading = false;

        // With nothing shown yet, the full-screen failed state shows code:message, and its retry
        // reloads the current page unchanged.
        if(adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_FAILED, String.format("%s:%s", meta.code, meta.message));
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadHistory();
                }
            });
        } else {
            // Undoes the increment from onBottom so that the footer retry's page++ asks for the
            // same page again.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            page++;
                            loadHistory();
                        }
                    });
        }
    }

    @Override
    public void error() {
        hideLoading();
        loading = false;

        // Same handling as failed, but the state view gets no message because there is no Meta.
        if(adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_ERROR);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadHistory();
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            page++;
                            loadHistory();
                        }
                    });
        }
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipe_refresh_widget != null) {
            swipe_refresh_widget.setOnRefreshListener(null);
            swipe_refresh_widget = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;

        if (stateView != null) {
            stateView.release();
            stateView = null;
        }
    }
}
