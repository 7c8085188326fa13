/*
 * Signs a user in by phone and password or by a Facebook access token, and tells the view where to
 * go next. Both paths read the raw response body, parse its data object into a User with Gson,
 * optionally parse a configs entry into LanguageData, then choose verify, setup or success from
 * the user's flags. Requests run on the io scheduler with results on the main thread. Parse
 * failures call the view's error, and network errors go to the base presenter's handleError.
 */
package unnamed;

import com.google.gson.Gson;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.LoginView;
import guu.vn.lily.ui.setting.language.LanguageData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view){
        super(view);
    }
    public void login(final String zoneCode, final  String phone, String password){

        if (isViewAttached()) {
            mvpView.showLoading();
        }
        // Although observeOn comes before subscribeOn, the request still runs on io and the
        // callbacks on the main thread, because subscribeOn applies to the source wherever it
        // appears.
        addSubscription(AuthLily.getService().login(zoneCode, phone, password, LilyApplication.getAppContext().getString(R.string.app_id))

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        handleLoginResponse(responseBody);
                    }
                    public void handleLoginResponse(@NonNull ResponseBody responseBody){
                        try{
                            String json = responseBody.string();

                            // getJSONObject throws JSONException when data is missing or is not an
                            // object, and that lands in the catch below as mvpView.error.
                            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");

                            Gson gson = new Gson();
                            // The whole data object, including configs, is mapped to User, and
                            // Gson skips any fields User does not declare.
                            User user = gson.fromJson(jsonObject.toString(), User.class);

                            // configs stays null when the response has no configs key, and
                            // loginSuccess then receives that null.
                            LanguageData configs = null;
                            if (jsonObject.has("configs")){
                                configs = gson.fromJson(jsonObject.getString("configs"), LanguageData.class);
                            }
                            // Parsing runs even without a view; only the routing waits for
                            // isViewAttached.
                            if (isViewAttached()){
                                if (user.is_verified() == 0){ // chua xac thuc
                                    mvpView.goVerify(user);
                                }
                                else if (user.isNew_user() == 1) {
                                    // Trace: a new user whose pregnancy info has is_pregnant 0
                                    // goes to goConfig, while a new user with no pregnancy object
                                    // or with is_pregnant 1 goes straight to loginSuccess.
                                    if (user.getPregnancy() != null && user.getPregnancy().getIs_pregnant() != 1) { // chua set thong tin tin mang
                                        mvpView.goConfig(user);
                                    } else {
                                        mvpView.loginSuccess(user, configs);
                                    }
                                }
                                else {
                                    mvpView.loginSuccess(user, configs);
                                }
                            }
                        }
                        // JSONException, IOException
                        catch (JSONException | IOException e){
                            e.printStackTrace();
                            if (isViewAttached()){
                                mvpView.error();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // Network and HTTP errors are passed to the base presenter's handleError
                    // without a view check here.
                    public void onError(@NonNull Throwable throwable) {

                        handleError(throwable);
                    }
                }));
    }

    /**
     * Unlike login there is no verification step, and every new user goes to setup whatever the
     * pregnancy info.
     */
    public void loginFacebook( final String fbAccessToken){

        if (isViewAttached()) {
            mvpView.showLoading();
        }

        addSubscription(AuthLily.getService().loginFacebook(fbAccessToken, LilyApplication.getAppContext().getString(R.string.app_id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        handleLoginResponse(responseBody);


                    }

                    public void handleLoginResponse(@NonNull ResponseBody responseBody){
                        // Returning early when detached skips parsing altogether, whereas login
                        // still parses the body.
                        if (!isViewAttached()) return;
                        try{
                            String json = responseBody.string();

                            JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
                            Gson gson = new Gson();
                            User user = gson.fromJson(jsonObject.toString(), User.class);

                            LanguageData configs = null;
                            if (jsonObject.has("configs")){
                                configs = gson.fromJson(jsonObject.getString("configs"), LanguageData.class);
                            }
                            // Any new_user value other than 1 counts as an existing user and goes
                            // to loginSuccess with the parsed configs.
                            if (user.isNew_user() == 1) {
                                mvpView.goConfig(user);
                            }
                            else {
                                mvpView.loginSuccess(user, configs);
                            }
                        }
                        // JSONException, IOException
                        catch ( JSONException | IOException e){
                            e.printStackTrace();
                            if (isViewAttached()){
                                mvpView.error();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);

                    }

                    public void onError(@NonNull Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }
}
