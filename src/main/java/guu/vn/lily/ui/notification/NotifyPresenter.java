/*
 * Runs the notification network calls for a NotifyView: fetching a page, marking all seen, marking
 * one read and marking all read. Each call goes through AuthLily's service, does its work on the
 * io scheduler, delivers on the Android main thread and is registered with BasePresenter's
 * addSubscription. Results reach the view only while isViewAttached is true. Only getNotifications
 * and markReadAll report back; seenAll and markRead have empty handlers for both outcomes.
 */
package guu.vn.lily.ui.notification;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NotifyPresenter extends BasePresenter<NotifyView> {
    /**
     * Page size sent with every page request; the fragment compares each returned page against it
     * to tell whether another page exists.
     */
    public int LIMIT = 10;

    public NotifyPresenter(NotifyView mvpView) {
        super(mvpView);
    }

    public void getNotifications(int page, String access_token) {
        // showLoading runs before the request is made, so the fragment's loading flag is set for
        // the whole request.
        if (isViewAttached())
            mvpView.showLoading();

        // subscribeOn places the network work on io, and observeOn moves results to the main
        // thread, wherever each appears in the chain.
        addSubscription(AuthLily.getService().nofGetAll(page, LIMIT, access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NotifyResponse>() {
                    @Override
                    public void accept(@NonNull NotifyResponse notifyResponse) throws Exception {
                        onNotificationsLoaded(notifyResponse);
                    }

                    public void onNotificationsLoaded(@NonNull NotifyResponse notifyResponse) throws Exception {
                        if (isViewAttached()) {
                            // The view receives only the data field of the response wrapper.
                            mvpView.success(notifyResponse.data);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onNotificationsFailed(throwable);
                    }

                    public void onNotificationsFailed(@NonNull Throwable throwable) throws Exception {
                        // Errors are passed to handleError from BasePresenter.
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Marks every notification as seen on the server; both the result and any error are ignored.
     */
    public void seenAll(String access_token) {
        addSubscription(AuthLily.getService().nofMarkSeen(access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(@NonNull MetaResponse notifyResponse) throws Exception {
                        onSeenAllSucceeded(notifyResponse);
                    }

                    public void onSeenAllSucceeded(@NonNull MetaResponse data) throws Exception {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onSeenAllFailed(throwable);
                    }

                    public void onSeenAllFailed(@NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Marks one notification read on the server; the fragment has already updated its local copy,
     * so nothing is reported back.
     */
    public void markRead(String noficationId, String access_token) {
        addSubscription(AuthLily.getService().nofMarkRead(noficationId, access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(@NonNull MetaResponse notifyResponse) throws Exception {
                        onMarkReadSucceeded(notifyResponse);
                    }

                    public void onMarkReadSucceeded(@NonNull MetaResponse data) throws Exception {
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onMarkReadFailed(throwable);
                    }

                    public void onMarkReadFailed(@NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Marks all notifications read. On success the view updates its local items; on failure it
     * shows a retry toast.
     */
    public void markReadAll(String access_token) {
        addSubscription(AuthLily.getService().nofMarkReadAll(access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(@NonNull MetaResponse notifyResponse) throws Exception {
                        onMarkReadAllSucceeded(notifyResponse);
                    }

                    public void onMarkReadAllSucceeded(@NonNull MetaResponse data) throws Exception {
                        if (isViewAttached()) {
                            mvpView.markAllSuccess();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onMarkReadAllFailed(throwable);
                    }

                    public void onMarkReadAllFailed(@NonNull Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            mvpView.markAllFailed();
                        }
                    }
                }));
    }
}
