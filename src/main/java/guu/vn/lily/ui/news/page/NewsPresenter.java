/*
 * Fetches one page of news through AuthLily's service, either the home feed or one category by its
 * seoname, and reports the outcome to a NewsView. Each method first calls showLoading, then
 * subscribes to the request and registers the subscription with addSubscription. A response passes
 * its data list to success, and any thrown error is handed to handleError.
 */
package guu.vn.lily.ui.news.page;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NewsPresenter extends BasePresenter<NewsView> {

    public NewsPresenter(NewsView mvpView) {
        super(mvpView);
    }


    /**
     * seoname and page go straight to categoryList, so page numbering is whatever the caller uses;
     * NewsFragment starts at 1.
     */
    public void loadNewsCate(String seoname, int page) {
        mvpView.showLoading();
        // subscribeOn affects the source wherever it appears in the chain, so the network call
        // runs on the io scheduler while both callbacks run on the Android main thread.
        addSubscription(AuthLily.getService().categoryList(seoname, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NewsResponse>() {
                    @Override
                    public void accept(@NonNull NewsResponse response) throws Exception {
                        mvpView.success(response.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                }));
    }

    /**
     * Same pipeline as loadNewsCate, but the request is home(page).
     */
    public void loadNews(int page) {
        mvpView.showLoading();
        addSubscription(AuthLily.getService().home(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NewsResponse>() {
                    @Override
                    public void accept(@NonNull NewsResponse response) throws Exception {
                        mvpView.success(response.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                }));
    }
}
