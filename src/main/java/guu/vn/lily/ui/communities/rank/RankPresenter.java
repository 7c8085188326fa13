/*
 * Loads rank lists for RankView through the AuthLily service, either for a number of days or as
 * the default list. Both loaders follow the same path. They show loading if a view is attached,
 * run the request on the IO scheduler and deliver on the main thread. The result's data goes to
 * success, and a throwable goes to handleError.
 */
package guu.vn.lily.ui.communities.rank;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RankPresenter extends BasePresenter<RankView> {

    public RankPresenter(RankView view) {
        super(view);
    }

    /**
     * The fragment passes 7 or 30 as days.
     */
    void loadTopRank(int days, String guu_token) {

        // The view can be detached by the time results arrive, so both the loading call and the
        // result delivery check isViewAttached first.
        if (isViewAttached())
            mvpView.showLoading();

        // The subscription is handed to addSubscription rather than kept here; the first argument
        // is fixed at 10 in both loaders.
        addSubscription(AuthLily.getService().getTopRank(10, days, guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RankResponse>() {
                    @Override
                    public void accept(@NonNull RankResponse Response) throws Exception {
                        if (isViewAttached()) {
                            mvpView.success(Response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        handleError(e);
                    }
                }));
    }

    void loadRank(String guu_token) {

        if (isViewAttached())
            mvpView.showLoading();

        // Same flow as loadTopRank, without the days argument.
        addSubscription(AuthLily.getService().getRank(10, guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RankResponse>() {
                    @Override
                    public void accept(@NonNull RankResponse Response) throws Exception {
                        if (isViewAttached()) {
                            mvpView.success(Response.data);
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
