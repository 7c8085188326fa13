/*
 * Loads wallet info and pages of the user's questions through the AuthLily service for the
 * question screen. Requests run on the io scheduler and results arrive on the main thread. Each
 * subscription is passed to addSubscription from BasePresenter. Wallet errors go to the base
 * handleError. Question errors hide the loading indicator and go through notifyFailure, which
 * sends the view a server Meta when the HTTP error body yields one and null otherwise.
 */
package guu.vn.lily.ui.question;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.wallet.WalletResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class QuestionPresenter extends BasePresenter<QuestionView> {

    public QuestionPresenter(QuestionView view) {
        super(view);
    }

    /**
     * Loads the wallet for token; the result reaches the view on the main thread and is dropped
     * if the view has detached. Errors go to handleError.
     */
    public void getWalletInfo(String token) {
        addSubscription(AuthLily.getService().getWalletInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletResponse>() {
                    @Override
                    public void accept(@NonNull WalletResponse response) throws Exception {
                        if (isViewAttached()) {
                            // Only the data part of the response reaches the view.
                            mvpView.success(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Unlike the question request, this error path does no attached check of
                        // its own.
                        handleError(throwable);
                    }
                }));
    }

    /**
     * Requests up to 10 questions of the given page; showLoading runs at once, without an
     * attached check.
     */
    public void getQuestions(String token,int page) {
        mvpView.showLoading();
        addSubscription(AuthLily.getService().questionsByUser(token,10,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuestionsResponse>() {
                    @Override
                    public void accept(@NonNull QuestionsResponse response) throws Exception {
                        // hideLoading runs only while attached, so a detached view never gets the
                        // matching hide for the showLoading call.
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                            mvpView.questionSuccess(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                            notifyFailure(throwable);
                        }
                    }
                }));
    }


    /**
     * The failure is printed to the stack trace and then reported to the view. This method repeats
     * the attached check, so it is harmless to call when no view is attached.
     */
    private void notifyFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (isViewAttached()) {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                // Only an HTTP error carries a server response whose error body may hold a Meta.
                // Other failures, such as network errors, always report null.
                ResponseBody body = httpException.response().errorBody();
                Meta meta = getMetaError(body);
                if (meta != null) {
                    mvpView.questionFailed(meta);
                } else {
                    mvpView.questionFailed(null);
                }
            } else {
                mvpView.questionFailed(null);
            }
        }
    }
}
