/*
 * Fetches one page of pregnancy news for a seo name and hands it to the view. getNews shows
 * loading, then asks AuthLily's service for the page on an io thread and delivers the result on
 * the main thread. On success it hides loading and passes response.data to success. On failure it
 * hides loading and passes the error to handleError. The request is registered through
 * addSubscription.
 */
package guu.vn.lily.ui.pregnancy.news;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PregNewPresenter extends BasePresenter<PregNewView> {
    public PregNewPresenter(PregNewView mvpView) {
        super(mvpView);
    }

    public void getNews(String seoname,int page) {
        // The view is checked before each UI call because it may be detached while the request
        // runs.
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        // 10 is the page size sent with the page number, and the activity treats a shorter list as
        // the last page.
        addSubscription(AuthLily.getService()
                .pregnancyNews(10, page,seoname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // success
                        new Consumer<PregNewResponse>() {
                            @Override
                            public void accept(@NonNull PregNewResponse response) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                    mvpView.success(response.data);
                                }
                            }
                        },
                        // failure
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                }
                                // handleError runs even when the view is gone; only the UI calls
                                // are guarded.
                                handleError(e);
                            }
                        }
                ));
    }
}
