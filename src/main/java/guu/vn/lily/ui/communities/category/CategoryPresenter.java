/*
 * Fetches categories and follow changes from the AuthLily service and reports the results to a
 * CategoryView. Each request method builds one RxJava chain: it runs the request on the io
 * scheduler, delivers on the Android main thread and registers the subscription with
 * addSubscription. List loads end in success, or go to handleError on failure. Follow and unfollow
 * end in actionSuccess with the same seoname, or in actionFailed. addSub listens on the
 * application's RxBus and forwards Category objects to changeCate.
 */
package guu.vn.lily.ui.communities.category;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CategoryPresenter extends BasePresenter<CategoryView> {

    public CategoryPresenter(CategoryView mvpView) {
        super(mvpView);
    }

    /**
     * Shows loading only when a view is attached. It then casts each emission to CategoryResponse
     * and passes its data list to success.
     */
    public void getCategories() {
        if (isViewAttached())
            mvpView.showLoading();

        // Putting observeOn before subscribeOn still works. subscribeOn applies to the source
        // wherever it appears, so the request runs on io and the result arrives on the main
        // thread.
        addSubscription(AuthLily.getService()
                .getTopicMenu()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleResponse((CategoryResponse) o);
                               }

                               public void handleResponse(@NonNull CategoryResponse res) throws Exception {
                                   // Every callback is guarded by isViewAttached, so nothing
                                   // reaches the view while that reports false.
                                   if (isViewAttached())
                                       mvpView.success(res.data);
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleFailure((Throwable) o);
                            }

                            public void handleFailure(@NonNull Throwable throwable) throws Exception {
                                // Failures go to handleError rather than straight to the view.
                                handleError(throwable);
                            }
                        }
                )
        );
    }

    /**
     * Loads every category for the given token and passes the list to success. The showLoading of
     * both screens does nothing; they show loading through their state views instead.
     */
    public void getAllCat(String guu_token) {
        mvpView.showLoading();
        addSubscription(AuthLily.getService()
                .getAllCat(guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleResponse((CategoryResponse) o);
                               }

                               public void handleResponse(@NonNull CategoryResponse res) throws Exception {
                                   if (isViewAttached())
                                       mvpView.success(res.data);
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleFailure((Throwable) o);
                            }

                            public void handleFailure(@NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }
                        }
                )
        );
    }


    /**
     * Uses the same chain as getAllCat but against getUserCat, and also reports through success.
     * The view therefore gets no sign of which request produced the list.
     */
    public void getUserCat(String guu_token) {
        if (isViewAttached())
            mvpView.showLoading();
        addSubscription(AuthLily.getService()
                .getUserCat(guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleResponse((CategoryResponse) o);
                               }

                               public void handleResponse(@NonNull CategoryResponse res) throws Exception {
                                   if (isViewAttached())
                                       mvpView.success(res.data);
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleFailure((Throwable) o);
                            }

                            public void handleFailure(@NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }
                        }
                )
        );
    }

    /**
     * seoname is final because the anonymous consumer captures it. It is echoed to actionSuccess
     * so the view can find the row to flip. The MetaResponse body is never inspected, so any
     * emitted response counts as success.
     */
    public void followCat(String guu_token, final String seoname) {
        addSubscription(AuthLily.getService()
                .followCat(guu_token, seoname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleResponse((MetaResponse) o);
                               }

                               public void handleResponse(@NonNull MetaResponse res) throws Exception {
                                   if (isViewAttached())
                                           mvpView.actionSuccess(seoname);
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleFailure((Throwable) o);
                            }

                            public void handleFailure(@NonNull Throwable throwable) throws Exception {
                                // Any failure is reported as actionFailed without the error
                                // itself, and handleError is not called.
                                if (isViewAttached())
                                    mvpView.actionFailed();
                            }
                        }
                )
        );
    }

    /**
     * Works like followCat but against unfollowCat. The view flips the same flag either way, so
     * both report through actionSuccess.
     */
    public void unfollowCat(String guu_token, final String seoname) {
        addSubscription(AuthLily.getService()
                .unfollowCat(guu_token, seoname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   handleResponse((MetaResponse) o);
                               }

                               public void handleResponse(@NonNull MetaResponse res) throws Exception {
                                   if (isViewAttached())
                                           mvpView.actionSuccess(seoname);
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                handleFailure((Throwable) o);
                            }

                            public void handleFailure(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached())
                                    mvpView.actionFailed();
                            }
                        }
                )
        );
    }

    /**
     * Subscribes to every event on the application's RxBus and passes only Category instances to
     * changeCate, dropping all other objects. CategoryFragment.actionSuccess is one sender of such
     * Category events.
     */
    public void addSub(LilyApplication app) {
        addSubscription(app.RxBus().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (o instanceof Category) {
                            if (isViewAttached())
                                mvpView.changeCate((Category) o);
                        }
                    }
                }));
    }

}
