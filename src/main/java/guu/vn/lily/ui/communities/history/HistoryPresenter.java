/*
 * Fetches one page of history for HistoryView, running the network call on an io thread and
 * delivering results on the main thread.
 */
package guu.vn.lily.ui.communities.history;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HistoryPresenter extends BasePresenter<HistoryView> {
    public HistoryPresenter(HistoryView view) {
        super(view);
    }

    public void getHistory(String token, int pageSize, int page) {
        // showLoading runs before the request; it sets the fragment's loading flag, which blocks
        // further load-more calls until a callback clears it.
        if (isViewAttached()) {
            mvpView.showLoading();
        }

        addSubscription(AuthLily.getService().getHistory(pageSize, page, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HistoryResponse>() {
                    @Override
                    public void accept(@NonNull HistoryResponse mapBaseResponse) throws Exception {
                        // The view may have detached while the request ran, so success is
                        // delivered only if it is still attached.
                        if (isViewAttached()) {
                            mvpView.success(mapBaseResponse.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        handleError(e);
                    }
                }));
    }

}
