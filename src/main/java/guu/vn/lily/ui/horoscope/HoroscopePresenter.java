/*
 * Loads the daily horoscope for a sign and token through AuthLily's service and passes the raw
 * response text to the attached HoroscopeView. The request runs on the io scheduler and its
 * results are delivered on the Android main thread.
 */
package guu.vn.lily.ui.horoscope;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class HoroscopePresenter extends BasePresenter<HoroscopeView> {

    public HoroscopePresenter(HoroscopeView mvpView) {
        super(mvpView);
    }

    public void getHorosope(String sign , String token) {
        // The loading state is shown only when a view is attached; the request starts either way.
        if (isViewAttached()) {
            mvpView.showLoading();
        }

        addSubscription(AuthLily.getService().horoscopeDaily(sign, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        // If the view detached before the response arrived, the body is not read
                        // and nothing is shown.
                        if (isViewAttached()) {
                            mvpView.success(responseBody.string());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        // Errors are passed on to BasePresenter's handleError.
                        handleError(throwable);

                    }
                }));
    }
}
