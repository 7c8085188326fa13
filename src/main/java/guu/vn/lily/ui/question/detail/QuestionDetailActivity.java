/*
 * Screen that shows one question and its answers. It starts either from a Question parcel, which
 * builds the adapter at once and fetches full details, or from an app link, which fetches one
 * answer. Without a parcel, the adapter is built from whichever result arrives first. Links from
 * new intents and from notification events on the application RxBus go through checkUri as well.
 * After a failure, retry refetches details for the current question.
 */
package guu.vn.lily.ui.question.detail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.base.rxbus.NotificationEvent;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.question.entries.Question;
import guu.vn.lily.utils.DeepLinker;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QuestionDetailActivity extends LilyBaseActivity<DetailPresenter> implements DetailView {

    /**
     * Intent extra keys: DETAIL carries a Question parcel, and APPLINK carries a link string
     * parsed as a URI.
     */
    public static final String DETAIL = "detail";
    public static final String APPLINK = "applink";
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    Question question;
    DetailAdapter adapter;
    DeepLinker deepLinker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        deepLinker = new DeepLinker();
        // Pull-to-refresh is switched off; reloads come only from the state view's retry button.
        swipe_refresh_widget.setEnabled(false);

        initToolBar("Câu hỏi");

        int padding = Utils.dp2px(this, 10);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setBackgroundColor(Color.parseColor("#D3DAE0"));

        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // DETAIL wins when both extras exist. With only APPLINK, question stays null here and
            // the adapter is built later in singleSuccess.
            if (intent.containsKey(DETAIL)){
                question = intent.getParcelable(DETAIL);
            }else if (intent.containsKey(APPLINK)){
                checkUri(Uri.parse(intent.getString(APPLINK)));
            }
        }

        // Without a question, as in an app-link start, no details are fetched and the screen waits
        // for the single-answer result.
        if (question != null) {
            setupAdapter();
            mvpPresenter.getDetails(getGuu_token(), question.getQuestion_id());
        }

        // Listens for bus events while the activity holds the disposable. A NotificationEvent
        // whose payload has a non-empty "applink" string is handled like an app link, on the main
        // thread.
        this.addDisposable(((LilyApplication) getApplication()).RxBus().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (o instanceof NotificationEvent) {
                            String link = ((NotificationEvent) o).payload.getString("applink");
                            if (!TextUtils.isEmpty(link)) {
                                checkUri(Uri.parse(link));
                            }
                        }
                    }
                }));

    }

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void success(DetailResult data) {
        // When the adapter does not exist yet, the returned question becomes the header before any
        // answers are shown.
        if (adapter == null) {
            question = data.getInfo();
            setupAdapter();
        }
        stateView.setViewState(StateView.STATE_CONTENT);
        // setNewData replaces the answers shown below the header with this result's list.
        adapter.setNewData(data.getAnswers());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that checkIntentUri reads the new intent's data rather than the
        // launching intent's.
        this.setIntent(intent);
        checkIntentUri();
    }

    @Override
    public void failed(Meta meta) {
        // A 400 code leaves the state view as it is; any other code shows "code: message" with a
        // retry.
        if (meta.code != 400) {
            stateView.setViewState(StateView.STATE_FAILED, meta.code + ": " + meta.message);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    stateView.setViewState(StateView.STATE_LOADING);
                    // Retry reads question, which must already have been set by the extras or an
                    // earlier result.
                    mvpPresenter.getDetails(getGuu_token(), question.getQuestion_id());
                }
            });
        }
    }

    @Override
    public void error() {
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getDetails(getGuu_token(), question.getQuestion_id());
            }
        });
    }

    @Override
    public void singleSuccess(SingleAnswer data) {
        // The first single answer also supplies the header question; later answers replace the
        // header and are appended.
        if (adapter == null) {
            stateView.setViewState(StateView.STATE_CONTENT);
            question = data.question_info;
            setupAdapter();
        }
        adapter.addData(data.question_info, data.answer_info);
    }

    @Override
    public void singleFailed() {

    }


    /**
     * Runs only while adapter is null, so the 20 dp spacing decoration is added once.
     */
    private void setupAdapter() {
        adapter = new DetailAdapter(question);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Utils.dp2px(this, 20)));
        recyclerView.setAdapter(adapter);
    }

    private void checkIntentUri() {


        final Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        checkUri(uri);


    }

    /**
     * Only ANSWER links act, loading that answer by its id. If DeepLinker cannot build a bundle,
     * or the link is unknown or of another kind, the URI is ignored.
     */
    protected void checkUri(Uri uri) {
        final Bundle bundle = deepLinker.buildBundle(uri);
        if (bundle != null) {
            final DeepLinker.Link link = DeepLinker.getLinkFromBundle(bundle);
            if (link == null) return;
            switch (link) {
                case ANSWER:
                    mvpPresenter.getSingle(getGuu_token(), DeepLinker.getIdFromBundle(bundle));
                    return;
            }

        }
    }

}
