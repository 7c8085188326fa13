/*
 * Sends profile edits and follow or unfollow requests to the server through Retrofit services and
 * reports the results to the attached ProfileView on the main thread. updateInfo can upload an
 * avatar first, take the published URL from the upload response and pass it to the user update
 * call. If anything in that chain fails, it falls back to an update with an empty avatar URL. Each
 * request is registered with addSubscription, and the view callbacks made here check
 * isViewAttached, so results that arrive after detach are dropped.
 */
package guu.vn.lily.ui.profile;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.UpImage;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.login.UserResponse;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter extends BasePresenter<ProfileView> {


    public ProfilePresenter(ProfileView mvpView) {
        super(mvpView);
    }

    /**
     * The avatar path is used only when file is non-null. Either way the final result is a
     * UserResponse whose data goes to the view's success callback, and loading is shown first only
     * if a view is attached.
     */
    public void updateInfo(File file, String name, String username, String birthday, String address, String gender, String
            token) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        if (file != null) {
            // The token is sent as a multipart text part next to the file part named "file", to
            // match the multipart upload call.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);

            addSubscription(
                    UpImage.getService().updateAvatar(tokenBody, fileUpload)
                            .flatMap(new Function<ResponseBody, ObservableSource<? extends UserResponse>>() {
                                         @Override
                                         public ObservableSource<UserResponse> apply(@NonNull ResponseBody responseBody) throws Exception {
                                             // url stays empty if the body cannot be read or
                                             // parsed, so the profile update still runs, just
                                             // without a new avatar URL.
                                             String url = "";
                                             try {
                                                 String json = responseBody.string();
                                                 // For a body like {"data":{"publish_url":"U"}} this
                                                 // yields U. A missing publish_url gives an empty
                                                 // string, while a missing data object throws and is
                                                 // caught.
                                                 url = new JSONObject(json).getJSONObject("data").optString("publish_url");
                                             } catch (IOException | JSONException e) {
                                                 e.printStackTrace();
                                             }
                                             // The upload result is replaced by the update
                                             // request, so only the UserResponse reaches the
                                             // subscriber.
                                             return AuthLily.getService().userUpdate(token, name, username, birthday, address, url, gender);
                                         }
                                     }
                            )
                            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends UserResponse>>() {
                                // This sits after flatMap, so a failed upload and a failed first
                                // update both lead to one more update with an empty avatar URL.
                                // Only an error from this retry reaches handleError.
                                @Override
                                public ObservableSource<? extends UserResponse> apply(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    return AuthLily.getService().userUpdate(token, name, username, birthday, address, "", gender);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<UserResponse>() {
                                @Override
                                public void accept(@NonNull UserResponse userResponse) throws Exception {
                                    // Results for a detached view are discarded without logging.
                                    if (isViewAttached())
                                        mvpView.success(userResponse.data);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Errors go to the inherited handleError rather than to a
                                    // method declared in ProfileView.
                                    handleError(throwable);
                                }
                            })
            );
        } else {
            // Without a file no upload happens, and the update is sent with an empty avatar URL.
            addSubscription(
                    AuthLily.getService().userUpdate(token, name, username, birthday, address, "", gender)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<UserResponse>() {
                                @Override
                                public void accept(@NonNull UserResponse userResponse) throws Exception {
                                    if (isViewAttached())
                                        mvpView.success(userResponse.data);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    handleError(throwable);
                                }
                            })
            );
        }
    }


    /**
     * Any MetaResponse counts as success because its contents are not inspected, and every failure
     * maps to actionFailed.
     */
    public void follow(String userId, String token) {
        addSubscription(
                AuthLily.getService().follow(userId, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MetaResponse>() {
                                       @Override
                                       public void accept(@NonNull MetaResponse response) throws Exception {
                                           if (isViewAttached()) {
                                               mvpView.followSuccess();
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(@NonNull Throwable throwable) throws Exception {
                                           if (isViewAttached()) {
                                               mvpView.actionFailed();
                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Mirrors follow and reports unfollowSuccess or actionFailed. Both requests share
     * actionFailed, so the callback alone does not tell the view which one failed.
     */
    public void unfollow(String userId, String token) {
        addSubscription(
                AuthLily.getService().unfollow(userId, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MetaResponse>() {
                                       @Override
                                       public void accept(@NonNull MetaResponse response) throws Exception {
                                           if (isViewAttached()) {
                                               mvpView.unfollowSuccess();
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(@NonNull Throwable throwable) throws Exception {
                                           if (isViewAttached()) {
                                               mvpView.actionFailed();
                                           }
                                       }
                                   }
                        )
        );
    }
}
