/*
 * Fetches one page of a user's activities and sends the result to the view. getActivities marks
 * the view as loading, runs the request on the IO scheduler and delivers the result on the main
 * thread. On success the view gets the response's user first and then its data. A failure becomes
 * failed(meta) when an HTTP error body holds a parseable "meta" object, and error() otherwise.
 * Each request's Disposable goes to addSubscription.
 */
package guu.vn.lily.ui.profile.activities;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesPresenter extends BasePresenter<ActivitiesView> {

    public ActivitiesPresenter(ActivitiesView view) {
        super(view);
    }

    public void getActivities(String userId, int limit, String lastId, String token) {
        // The view is checked before every callback, since it can detach while a request is
        // running.
        if (isViewAttached())
            mvpView.showLoading();
        Disposable disposable = AuthLily.getService().getActivities(userId, limit, lastId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActivitiesResponse>() {
                    @Override
                    public void accept(@NonNull ActivitiesResponse response) throws Exception {
                        if (isViewAttached()) {
                            // The user is sent before the data so the fragment already holds it
                            // when it builds the first page.
                            mvpView.updateUser(response.meta.user);
                            mvpView.success(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        showError(e);
                    }
                });
        addSubscription(disposable);
    }

    private void showError(Throwable e) {
        e.printStackTrace();
        if (isViewAttached()) {
            // An HttpException carries the server's error response, whose body is parsed. Any
            // other throwable, such as a network IOException, goes straight to error().
            if (e instanceof HttpException) {
                ResponseBody body = ((HttpException) e).response().errorBody();
                // parseMeta returns null when the body cannot be read, is not JSON, or has no
                // "meta" key.
                MetaUserInfo meta = parseMeta(body);
                if (meta != null) {
                    mvpView.failed(meta);
                } else {
                    mvpView.error();
                }

            } else {
                mvpView.error();
            }
        }
    }

    private MetaUserInfo parseMeta(ResponseBody body) {
        MetaUserInfo meta = null;
        try {
            // string() reads and consumes the body, so it can be read only once.
            JSONObject object = new JSONObject(body.string());
            Gson gson = new Gson();
            // getString turns the nested "meta" object into its JSON text, which Gson then parses
            // into MetaUserInfo.
            meta = gson.fromJson(object.getString("meta"), MetaUserInfo.class);

        } catch (JSONException | IOException ex) {
            ex.printStackTrace();
        }
        return meta;
    }
}
