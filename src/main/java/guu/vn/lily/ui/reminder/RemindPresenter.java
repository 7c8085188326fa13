/*
 * Loads all reminders for a RemindView and reports the outcome to it. loadReminders shows the
 * loading state, then subscribes to the database manager's Rx source, doing the read on an IO
 * thread and delivering to the main thread. A result hides loading and passes the list to success,
 * and a failure calls error. Each callback first checks isViewAttached, because the view may have
 * gone by the time the query finishes. The subscription is registered through addSubscription from
 * BasePresenter.
 */
package guu.vn.lily.ui.reminder;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.Reminder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RemindPresenter extends BasePresenter<RemindView> {

    public RemindPresenter(RemindView mvpView) {super(mvpView);}

    void loadReminders(){

        if (isViewAttached())
            mvpView.showLoading();

        // subscribeOn keeps the database read off the main thread, and observeOn moves the
        // callbacks back to it, since they touch views.
        addSubscription(LilyApplication.getDatabaseManager().getRemindsRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Reminder>>() {
                    @Override
                    public void accept(@NonNull
                    List<Reminder> reminders) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                            mvpView.success(reminders);
                        }

                    }
                }, new Consumer<java.lang.Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isViewAttached())
                            mvpView.error();
                    }
                }));
    }
}
