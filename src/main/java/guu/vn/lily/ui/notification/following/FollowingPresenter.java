/*
 * Loads one page of following activities for FollowingView. getFollowingActivity calls the remote
 * service with the page size, the last seen id and the token. The request runs on the IO scheduler
 * and its results are delivered on the main thread.
 */
package guu.vn.lily.ui.notification.following;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.profile.activities.ActivitiesResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FollowingPresenter extends BasePresenter<FollowingView> {
    public FollowingPresenter(FollowingView mvpView) {
        super(mvpView);
    }

    public void getFollowingActivity(int limit, String last_id, String guu_token) {
        // The stream is registered through addSubscription, which keeps it with the presenter's
        // other subscriptions.
        addSubscription(AuthLily.getService().followingActivities(limit, last_id, guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   onResponse((ActivitiesResponse) o);
                               }

                               public void onResponse(@NonNull ActivitiesResponse response) throws Exception {
                                   // The result is dropped when the view is no longer attached, so
                                   // a late response does not touch a destroyed fragment.
                                   if (isViewAttached())
                                       mvpView.success(response.data);
                               }
                           }, new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   onFailure((Throwable) o);
                               }

                               public void onFailure(@NonNull Throwable t) throws Exception {
                                   // Errors go to the base presenter's handleError; the view's
                                   // failed or error handling is reached only through that method.
                                   handleError(t);
                               }
                           }

                ));
    }
}
