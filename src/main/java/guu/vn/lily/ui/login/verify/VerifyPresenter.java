/*
 * Runs the phone verification request on the io scheduler and delivers the result on the Android
 * main thread to the attached VerifyView. A successful response passes its user data to success,
 * and any throwable goes to handleError from BasePresenter.
 */
package guu.vn.lily.ui.login.verify;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.UserResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VerifyPresenter extends BasePresenter<VerifyView> {

    public VerifyPresenter(VerifyView verifyView) {
        super(verifyView);
    }

    public void verify(String zoneCode, String phone, String pinCode, String deviceId) {
        // Loading is shown only while a view is attached, but the request starts either way.
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        addSubscription(AuthLily.getService().verify(zoneCode, phone, pinCode, deviceId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserResponse>() {
                    @Override
                    public void accept(@NonNull UserResponse userResponse) throws Exception {
                        // The view may have detached before the response arrives, in which case
                        // the result is dropped.
                        if (isViewAttached()) {
                            mvpView.success(userResponse.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        VerifyPresenter.this.handleError(throwable);
                    }
                }));
    }
}
