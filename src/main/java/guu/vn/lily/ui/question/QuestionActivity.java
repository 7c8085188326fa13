/*
 * Shows a paged list of questions with a button that opens the payment dialog. Startup shows the
 * loading state and first fetches wallet info. Only when that succeeds is the wallet stored on the
 * session user and page 1 of questions requested. Scrolling to the bottom requests the next page
 * while no request is running and the footer is still LOADING. A RESULT_OK from asking a question
 * or charging refetches the wallet, which reloads the list from page 1.
 */
package guu.vn.lily.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.question.detail.QuestionDetailActivity;
import guu.vn.lily.ui.question.entries.Question;
import guu.vn.lily.ui.wallet.WalletInfo;

import java.util.List;

public class QuestionActivity extends LilyBaseActivity<QuestionPresenter> implements QuestionView {
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    QuestionAdapter adapter;
    /**
     * Holds the page most recently requested; the failure and retry paths adjust it so the same
     * page is asked again.
     */
    int pageNumber;
    /**
     * Starts true so onBottom cannot fire a request before the presenter's first hideLoading.
     */
    boolean loading = true;
    /**
     * Request codes shared with PayTypeDialog and matched in onActivityResult.
     */
    public static final int CHARGE = 1123;
    public static final int NEW_QUESTION = 1124;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        initToolBar("Tư vấn sức khỏe");
        // Pull-to-refresh is disabled; the list only reloads through the wallet refresh path.
        swipe_refresh_widget.setEnabled(false);
        pageNumber = 1;
        // The second listener handles the adapter's ask-question button by showing PayTypeDialog.
        adapter = new QuestionAdapter(new OnItemClickListeners() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Object item, int position) {
                openQuestionDetail(viewHolder, (Question) item, position);
            }

            public void openQuestionDetail(RecyclerView.ViewHolder viewHolder, Question question, int position) {
                Intent intent = new Intent(QuestionActivity.this, QuestionDetailActivity.class);
                // Passing the Question as an extra requires it to be Parcelable or Serializable.
                intent.putExtra("detail", question);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayTypeDialog payTypeDialog = PayTypeDialog.newInstance();
                payTypeDialog.show(getSupportFragmentManager(), null);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Skips while a request is in flight, and once the footer is NONE (no more pages)
                // or FAILED (waiting for a retry tap).
                if (!loading && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                    pageNumber += 1;
                    mvpPresenter.getQuestions(getGuu_token(), pageNumber);
                }
            }
        });
        stateView.setViewState(StateView.STATE_LOADING);
        // Questions are requested only from success, so a failed wallet call leaves the list
        // empty.
        mvpPresenter.getWalletInfo(getGuu_token());
    }

    @Override
    protected QuestionPresenter createPresenter() {
        return new QuestionPresenter(this);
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
    public void success(WalletInfo walletInfo) {
        stateView.setViewState(StateView.STATE_CONTENT);
        User user = LilyApplication.getSessionUser();
        if (user != null) {
            user.setWallet(walletInfo);
            // The session is rebuilt by clearing it and re-adding the same user, now holding the
            // new wallet.
            LilyApplication.getUserSession().clear();
            LilyApplication.getUserSession().add(user);
        }
        // Resetting to page 1 makes questionSuccess replace the list rather than append to it.
        pageNumber = 1;
        mvpPresenter.getQuestions(getGuu_token(), pageNumber);
    }

    @Override
    public void failed(Meta meta) {
        stateView.setViewState(StateView.STATE_FAILED, meta.message);
        // The retry requests questions at the current page, not the wallet info.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getQuestions(getGuu_token(), pageNumber);
            }
        });
    }

    @Override
    public void error() {
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getQuestions(getGuu_token(), pageNumber);
            }
        });
    }

    @Override
    public void questionSuccess(List<Question> questions) {
        // Page 1 replaces the adapter data, or shows the empty state when no questions come back;
        // later pages append.
        if (pageNumber == 1) {
            stateView.setViewState(StateView.STATE_CONTENT);
            if (questions.size() > 0) {
                adapter.setNewData(questions);
            } else {
                stateView.setViewState(StateView.STATE_EMPTY, "Bạn chưa có câu hỏi nào!");
            }
        } else {
            adapter.setLoadMoreData(questions);
        }

        // A page shorter than 10 is taken as the last one. For example, 7 results on page 3 set
        // the footer to NONE, and onBottom stops requesting.
        if (questions.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        }
    }

    @Override
    public void questionFailed(Meta meta) {
        // A 400 response is treated as the end of the list rather than as an error.
        if (meta != null && meta.code == 400) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            // Rolls back the page so the footer retry asks for the same page again. For example,
            // page 3 fails, pageNumber becomes 2, and the tap sets it back to 3. The guard keeps
            // it from going below zero.
            if (pageNumber > 0) {
                pageNumber -= 1;
            }
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageNumber += 1;
                            mvpPresenter.getQuestions(getGuu_token(), pageNumber);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns refetch; the wallet call then reloads the questions through
        // success.
        if (resultCode == RESULT_OK) {
            if (requestCode == NEW_QUESTION || requestCode == CHARGE) {
                mvpPresenter.getWalletInfo(getGuu_token());
            }
        }
    }
}
