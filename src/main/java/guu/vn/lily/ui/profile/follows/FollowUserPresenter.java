/*
 * Runs the follow-list and follow-toggle network calls and reports the results to the attached
 * FollowView. Each request comes from AuthLily's service, runs on the io scheduler, is delivered
 * on the Android main thread, and is registered through addSubscription in the base presenter. The
 * list calls send the page number with a fixed page size of 20, the same size the activity
 * compares against to decide whether more pages exist. Successes and follow errors reach the view
 * only while it is attached; list errors go to the base class's handleError.
 */
package guu.vn.lily.ui.profile.follows;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FollowUserPresenter extends BasePresenter<FollowView> {
    public FollowUserPresenter(FollowView followView) {
        super(followView);
    }

    /**
     * Loads one page of the users that guuid follows, 20 per page. The response's data list is
     * passed to success without any checks.
     */
    public void getFollowing(int page, String guuid, String guu_token) {
        addSubscription(AuthLily.getService().following(20, page, guuid, guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleListResponse((FollowUserResponse) o);
                               }

                               private void handleListResponse(@NonNull FollowUserResponse response) throws Exception {
                                   if (isViewAttached()) {
                                       mvpView.success(response.data);
                                   }
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                // List errors are left to the base presenter's handleError, and
                                // nothing here checks whether a view is attached.
                                handleListError((Throwable) o);
                            }

                            private void handleListError(@NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }
                        }
                ));
    }

    /**
     * Works like getFollowing but for the users who follow guuid; the only difference is the
     * service method called.
     */
    public void getFollowers(int page, String guuid, String guu_token) {
        addSubscription(AuthLily.getService().followers(20, page, guuid, guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleListResponse((FollowUserResponse) o);
                               }

                               private void handleListResponse(@NonNull FollowUserResponse response) throws Exception {
                                   if (isViewAttached()) {
                                       mvpView.success(response.data);
                                   }
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleListError((Throwable) o);
                            }

                            private void handleListError(@NonNull  Throwable throwable) throws Exception {
                                handleError(throwable);
                            }
                        }
                ));
    }

    /**
     * Follows guuid. position is the row index taken at tap time and is passed back so the adapter
     * updates that row. Any emitted MetaResponse counts as success; its contents are not checked.
     */
    public void follow(int position, String guuid, String token) {
        addSubscription(AuthLily.getService().follow(guuid, token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleFollowResponse((MetaResponse) o);
                               }

                               private void handleFollowResponse(@NonNull MetaResponse response) throws Exception {
                                   // If the view has detached by now, the result is dropped and
                                   // the row keeps its old button state.
                                   if (isViewAttached()) {
                                       mvpView.followedUser(position);
                                   }
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleFollowError((Throwable) o);
                            }

                            private void handleFollowError(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached()) {
                                    // Follow and unfollow failures both end in the same
                                    // followActFailed callback, so the view cannot tell which one
                                    // failed.
                                    mvpView.followActFailed();
                                }
                            }
                        }
                ));
    }

    /**
     * Mirrors follow, calling the unfollow endpoint and reporting unfollowedUser on success.
     */
    public void unfollow(int position, String guuid, String token) {
        addSubscription(AuthLily.getService().unfollow(guuid, token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleUnfollowResponse((MetaResponse) o);
                               }

                               private void handleUnfollowResponse(@NonNull MetaResponse response) throws Exception {
                                   if (isViewAttached()) {
                                       mvpView.unfollowedUser(position);
                                   }
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleUnfollowError((Throwable) o);
                            }

                            private void handleUnfollowError(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.followActFailed();
                                }
                            }
                        }
                ));
    }
}
