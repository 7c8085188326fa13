/*
 * Fetches question data from the AuthLily service and reports it to a DetailView. getDetails loads
 * a question with its answers; getSingle loads one answer together with its question. Both run the
 * request on the io scheduler, deliver on the Android main thread, and register the Disposable
 * through addSubscription. Results reach the view only while it is attached, and both paths pass
 * errors to the base handleError.
 */
package guu.vn.lily.ui.question.detail;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DetailPresenter extends BasePresenter<DetailView> {

    public DetailPresenter(DetailView view) {
        super(view);
    }

    public void getDetails(String guu_token, String question_id) {
        // Raw Consumers receive untyped items, so each accept casts to the expected response or
        // Throwable before handling it.
        Disposable disposable = AuthLily.getService()
                .questionDetails(guu_token, question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleDetailResponse((DetailResponse) o);
                    }

                    public void handleDetailResponse(@NonNull DetailResponse ret) throws Exception {
                        // The attach check runs at delivery time, because the view may have gone
                        // away while the request was in flight; a late result is dropped.
                        if (isViewAttached()) {
                            mvpView.success(ret.data);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleDetailError((Throwable) o);
                    }

                    public void handleDetailError(@NonNull Throwable e) throws Exception {
                        handleError(e);
                    }
                });
        // Registers the request with the base presenter so it is tracked alongside the presenter's
        // other subscriptions.
        addSubscription(disposable);
    }

    /**
     * Same pipeline as getDetails, keyed by an answer id. Success goes to singleSuccess, and
     * failures go to handleError, not singleFailed.
     */
    public void getSingle(String guu_token, String answer_id) {
        Disposable disposable = AuthLily.getService()
                .questionSingleAnswer(guu_token, answer_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleSingleResponse((SingleAnswerResponse) o);
                    }

                    public void handleSingleResponse(@NonNull SingleAnswerResponse ret) throws Exception {
                        if (isViewAttached()) {
                            // ret.data carries both the question and the answer that the activity
                            // uses to build or extend its list.
                            mvpView.singleSuccess(ret.data);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleSingleError((Throwable) o);
                    }

                    public void handleSingleError(@NonNull Throwable e) throws Exception {
                        handleError(e);
                    }
                });
        addSubscription(disposable);
    }
}
