/*
 * Sends a pregnancy mode change to the server and passes the resulting PregnancyConfig to the
 * view. The request runs on the io scheduler, results arrive on the main thread, and the
 * subscription is registered through addSubscription in the base presenter.
 */
package guu.vn.lily.ui.login.config;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.pregnancy.health.PregnancyResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PregConfigPresenter extends BasePresenter<PregConfigView> {

    public PregConfigPresenter(PregConfigView pregConfigView) {
        super(pregConfigView);
    }

    /**
     * The four values go to the service in the same order they are received.
     */
    public void switchPregnancyMode(int pregnancy_mode, String due_date, String early_pregnancy_lmp, String token) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        addSubscription(AuthLily.getService()
                .pregnancyUpdate(pregnancy_mode, due_date, early_pregnancy_lmp, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PregnancyResponse>() {
                    @Override
                    public void accept(@NonNull PregnancyResponse response) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                            // The loading indicator is hidden and success is delivered only while
                            // a view is attached; on error, hiding is guarded but handleError runs
                            // regardless.
                            mvpView.success(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                        }
                        handleError(throwable);
                    }
                }));

    }
}
