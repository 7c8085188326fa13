/*
 * Drives the three-step password reset for a phone number: forgetPassword asks the server for a
 * code, verifyPassword trades that code for a guu_token, and changePassword sends the new password
 * with that token and routes the returned user. Each call shows loading, runs its request on the
 * io scheduler and delivers the result on the Android main thread, registering the subscription
 * with the base presenter through addSubscription. Results reach mvpView only while isViewAttached
 * is true, so a reply that arrives after the view has gone is dropped. The token the view receives
 * in sendCodeSuccess is what it must later pass to changePassword.
 */
package unnamed;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.login.UserResponse;
import guu.vn.lily.ui.login.forgetpass.ForgetView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordPresenter extends BasePresenter<ForgetView> {
    public ForgetPasswordPresenter(ForgetView view) {
        super(view);
    }

    /**
     * Asks the server to send a reset code to phone in zoneCode. Any successful response counts;
     * its content is not inspected.
     */
    public void forgetPassword(final String zoneCode, final String phone) {
        // Loading is shown only on an attached view, but the request is sent either way.
        if (isViewAttached())
            mvpView.showLoading();
        // subscribeOn puts the network call on an io thread and observeOn brings both callbacks
        // back to the main thread, where the view may be touched.
        addSubscription(
                AuthLily.getService().forgetPass(zoneCode, phone)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MetaResponse>() {

                            @Override
                            public void accept(@NonNull MetaResponse metaResponse) throws Exception {
                                onResponse(metaResponse);
                            }

                            // hideLoading comes before the result callback so the indicator is
                            // gone whatever the view does next.
                            public void onResponse(@NonNull MetaResponse metaResponse) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                    mvpView.getCodeSuccess();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(@NonNull Throwable throwable) throws Exception {
                                // The trace is printed even when no view is attached, so the
                                // failure still shows in the log.
                                throwable.printStackTrace();
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                    mvpView.getCodeFailed();
                                }
                            }
                        })


        );
    }

    public void verifyPassword(String zoneCode, String phone, String code) {
        if (isViewAttached())
            mvpView.showLoading();

        // Besides the zone, phone and code, the app_id string resource is sent with the request.
        addSubscription(
                AuthLily.getService().verifyPass(zoneCode, phone, code, LilyApplication.getAppContext().getString(R.string.app_id))

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                onResponse(responseBody);
                            }

                            public void onResponse(@NonNull ResponseBody responseBody) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();

                                    try {
                                        // The body is read as raw text, so the outcome depends
                                        // only on a data key. For example,
                                        // {"data":{"guu_token":"t"}} gives sendCodeSuccess("t"),
                                        // while a body with no data key gives sendCodeFailed.
                                        String json = responseBody.string();
                                        JSONObject jsonObject = new JSONObject(json);
                                        if (jsonObject.has("data")) {
                                            // optString does not throw when guu_token is absent,
                                            // so a data object without it still reaches
                                            // sendCodeSuccess.
                                            String guu_token = jsonObject.getJSONObject("data").optString("guu_token");
                                            mvpView.sendCodeSuccess(guu_token);
                                        } else {
                                            mvpView.sendCodeFailed();
                                        }
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                        mvpView.sendCodeFailed();
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            // Network errors here are not printed; the view just gets
                            // sendCodeFailed.
                            public void onError(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                    mvpView.sendCodeFailed();
                                }
                            }
                        })


        );
    }

    public void changePassword(String zoneCode, String phone, String password, String token) {
        if (isViewAttached())
            mvpView.showLoading();

        // token is the guu_token obtained from verifyPassword, and the app_id resource is sent
        // alongside it.
        addSubscription(
                AuthLily.getService().changePass(zoneCode, phone, password ,LilyApplication.getAppContext().getString(R.string.app_id),token )

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UserResponse>() {
                            @Override
                            public void accept(@NonNull UserResponse userResponse) throws Exception {
                                onResponse(userResponse);
                            }

                            public void onResponse(@NonNull UserResponse userResponse) throws Exception {
                                if (isViewAttached()){
                                    mvpView.hideLoading();

                                    // The response is mapped to UserResponse, and its data field
                                    // is read directly as the User to route.
                                    User user = userResponse.data;

                                    // Same routing as login but without the pregnancy check:
                                    // unverified users first, then new users to setup, everyone
                                    // else to success.
                                    if (user.is_verified() == 0){ // chua xac thuc
                                        mvpView.nexttoVerify(user);
                                    }
                                    else if (user.isNew_user() == 1) {
                                        mvpView.nexttoConfig(user);
                                    }
                                    else {
                                        mvpView.success(user);
                                    }

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                    // Unlike the other two steps, errors go to the base
                                    // presenter's handleError rather than to a dedicated failure
                                    // callback on the view.
                                    handleError(throwable);
                                }
                            }
                        })


        );
    }
}
