/*
 * Fetches the news category list for a CateView and hands it back on the main thread, with errors
 * passed to the inherited handleError.
 */
package guu.vn.lily.ui.news.category;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CatePresenter extends BasePresenter<CateView> {

    public CatePresenter(CateView mvpView) {
        super(mvpView);
    }

    public void getCates() {
        // The view can detach while the request is in flight, so both the loading call and the
        // result delivery check attachment first.
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        // The request runs on the io scheduler and the result is observed on the main thread; the
        // subscription goes to the base presenter through addSubscription.
        addSubscription(AuthLily.getService().Category()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CateResponse>() {
                    @Override
                    public void accept(@NonNull CateResponse cateResponse) throws Exception {
                        if (isViewAttached()) {
                            // Only the data list is passed on; the response's other fields are not
                            // read here.
                            mvpView.success(cateResponse.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                }));
    }

}
