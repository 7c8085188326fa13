/*
 * Lists the user's wallet transactions in pages of pageSize, using the id of the last loaded
 * transaction as the cursor for the next page. The first request is sent with an empty cursor from
 * onCreate; later ones are triggered by scrolling to the bottom or by a retry click. The
 * presenter's showLoading and hideLoading keep the loading flag in step. Results and failures are
 * routed by whether any rows are loaded yet: with none, the full-screen StateView shows content,
 * empty or failed; with some, only the list footer changes.
 */
package guu.vn.lily.ui.wallet.history;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.wallet.Transaction;

import java.util.List;

public class WalletHistoryActivity extends LilyBaseActivity<WalletHistoryPresenter> implements WalletHistoryView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    WalletHistoryAdapter adapter;

    private int pageSize = 20;
    /**
     * True while a page request is in flight, so repeated bottom events do not send the same
     * request twice.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        initToolBar("Lịch sử giao dịch");
        adapter = new WalletHistoryAdapter();
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is turned off; the layout's refresh widget stays inactive.
        swipe_refresh_widget.setEnabled(false);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(1));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onBottom() {
                super.onBottom();
                // A further page is requested only while the footer is LOADING, which success sets
                // when the last page was full.
                if (adapter != null && !loading && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                    mvpPresenter.loadHistory(getGuu_token(), pageSize, adapter.getLastId());
                }
            }
        });

        stateView.setViewState(StateView.STATE_LOADING);
        mvpPresenter.loadHistory(getGuu_token(), pageSize, "");
    }

    @Override
    protected WalletHistoryPresenter createPresenter() {
        return new WalletHistoryPresenter(this);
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
    public void success(List<Transaction> data) {
        // An empty adapter means this is the first page, so it replaces the data and leaves the
        // loading state.
        if (adapter.getDataCount() == 0) {
            adapter.setNewData(data);
            stateView.setViewState(StateView.STATE_CONTENT);
        } else {
            adapter.setLoadMoreData(data);
        }
        // A short page ends the list. With pageSize 20, 13 rows set the footer to NONE and stop
        // further loads, while exactly 20 keep it LOADING, so the next bottom event asks again and
        // an empty reply then sets NONE.
        if (data.size() < pageSize) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void failed(Meta meta) {

        if (adapter.getDataCount() == 0) {
            // With no rows loaded, code 400 is shown as an empty history rather than as a failure.
            if(meta.code == 400){
                stateView.setViewState(StateView.STATE_EMPTY, "Bạn chưa có giao dịch nào!");
            }else{
                stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        stateView.setViewState(StateView.STATE_LOADING);
                        mvpPresenter.loadHistory(getGuu_token(), pageSize, "");
                    }
                });
            }
        } else {
            // Clicking the failed footer retries the same page from the current last id.
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    mvpPresenter.loadHistory(getGuu_token(), pageSize, adapter.getLastId());
                }
            });
        }
    }

    @Override
    public void error() {
        if (adapter.getDataCount() == 0) {
            stateView.setViewState(StateView.STATE_FAILED, "Tải dữ liệu thất bại!");
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    stateView.setViewState(StateView.STATE_LOADING);
                    mvpPresenter.loadHistory(getGuu_token(), pageSize, "");
                }
            });
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    mvpPresenter.loadHistory(getGuu_token(), pageSize, adapter.getLastId());
                }
            });
        }
    }
}
