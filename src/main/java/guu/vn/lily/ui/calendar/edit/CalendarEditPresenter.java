/*
 * Moves period data between the local database, the server and the edit screen. loadDataDB reads
 * the calendar map on an IO thread and delivers it on the main thread. insert, update and delete
 * each show the progress dialog and try the server first. When the server call succeeds, the
 * database is written through its Rx methods; when any step of that chain fails, the error becomes
 * a sentinel value and the matching plain database method writes the change locally. In every
 * outcome the view gets syncSuccess, which makes it reload. Each view call is guarded by
 * isViewAttached, because results can arrive after the screen has gone.
 */
package guu.vn.lily.ui.calendar.edit;

import android.text.TextUtils;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CalendarEditPresenter extends BasePresenter<CalendarEditView> {
    public CalendarEditPresenter(CalendarEditView view) {
        super(view);
    }

    public void loadDataDB() {
        // The loading indicator is shown at once on the caller's thread; the database read itself
        // happens on the IO scheduler.
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        // Wrapped in Observable.create so the database read runs lazily on Schedulers.io when
        // subscribed, not on the main thread.
        addSubscription(Observable
                .create(new ObservableOnSubscribe<Map<String, PeriodObj>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Map<String, PeriodObj>> emitter) throws Exception {
                        // Emits one map and then completes, so the success consumer runs at most
                        // once for each load.
                        emitter.onNext(LilyApplication.getDatabaseManager().getCalendarEditDB());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Map<String, PeriodObj>>() {
                            @Override
                            public void accept(@NonNull Map<String, PeriodObj> data) throws Exception {
                                // The result is dropped if the view detached while the read was
                                // running.
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                    mvpView.success(data);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable error) throws Exception {
                                // On a read error only the loader is hidden; the calendar keeps
                                // whatever it was showing.
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                }
                            }
                        }));
    }

    /**
     * Insert new period and sync the result
     *
     * @param databaseManager database instant
     * @param period          new period
     * @param token           token
     */
    public void insert(final DatabaseManager databaseManager, final PeriodObj period, String token) {
        // Called before the server request, so the progress dialog is visible for the whole round
        // trip.
        mvpView.syncProgerss();
        // Sends a null period id, which makes the same periodUpdate endpoint create a new period
        // rather than change one.
        addSubscription(AuthLily.getService()
                .periodUpdate(token, period.getStart_date(), period.getPeriod_length(), null)
                .flatMap(new Function<PeriodResponse, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull PeriodResponse periodResponse) throws Exception {
                        PeriodObj periodObj = periodResponse.data;
                        // The id comes from the server's response, and the period is marked
                        // Sync_Server before it is written locally.
                        period.setPeriod_id(periodObj.getPeriod_id());
                        period.setIs_synced(PeriodObj.Sync_Server);
                        // Returns the id of the inserted row; only -1 is treated as a failure in
                        // the consumer below.
                        return databaseManager.insertPeriodRx(period);
                    }
                })
                .onErrorReturn(new Function<Throwable, Long>() {
                    @Override
                    public Long apply(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any error from the server call or the Rx insert becomes -1, so the
                        // stream ends in the success consumer and not the error one.
                        return -1L;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long insertId) throws Exception {
                                // On the -1 sentinel the period is saved with the plain insert, so
                                // a failed server call still keeps the entry locally.
                                if (insertId == -1L) {
                                    databaseManager.insertPeriod(period);
                                }
                                if (isViewAttached()) {
                                    mvpView.syncSuccess();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Also falls back to a local insert, and the view is still told
                                // the sync finished.
                                databaseManager.insertPeriod(period);

                                if (isViewAttached()) {
                                    mvpView.syncSuccess();
                                }
                            }
                        }));
    }

    /**
     * Updates the period on the server and then in the local DB.
     * If an error occurs, the new data is updated in the local DB only.
     *
     * @param databaseManager database instant
     * @param period          updated period
     * @param token           user token
     */
    public void update(final DatabaseManager databaseManager, final PeriodObj period, String token) {
        // Shows the progress dialog before the request, as insert does.
        mvpView.syncProgerss();
        // Passes the existing period id, so the server changes that period instead of creating a
        // new one.
        addSubscription(AuthLily.getService()
                .periodUpdate(token, period.getStart_date(), period.getPeriod_length(), period.getPeriod_id())
                .flatMap(new Function<PeriodResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull PeriodResponse periodResponse) throws Exception {
                        PeriodObj periodObj = periodResponse.data;
                        // The id returned by the server is written back, and the period is marked
                        // as synced before the local update.
                        period.setPeriod_id(periodObj.getPeriod_id());
                        period.setIs_synced(PeriodObj.Sync_Server);
                        return databaseManager.updatePeriodRx(period);
                    }
                })
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Maps any failure to false, the same value that triggers the local
                        // fallback below.
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean updated) throws Exception {
                                // A false result means the server call or the Rx update failed, so
                                // the plain local update writes the change instead.
                                if (!updated) {
                                    databaseManager.updatePeriod(period);
                                }
                                if (isViewAttached()) {
                                    mvpView.syncSuccess();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // The same local fallback as the false branch, followed by the
                                // same view callback.
                                databaseManager.updatePeriod(period);

                                if (isViewAttached()) {
                                    mvpView.syncSuccess();
                                }
                            }
                        }));
    }

    /**
     * Delete period.
     * If we have period_id, it will delete on server and then in local.
     * Otherwise, we just delete in local
     *
     * @param databaseManager database instant
     * @param period          period need to delete
     * @param token           user token
     */
    public void delete(final DatabaseManager databaseManager, final PeriodObj period, String token) {
        // The progress dialog opens in both branches, and each branch ends with syncSuccess.
        mvpView.syncProgerss();
        // An empty id means the period never reached the server, so the server call is skipped and
        // only the database row is deleted.
        if (TextUtils.isEmpty(period.getPeriod_id())) {
            // The result value is not checked; the view is told the sync finished whether or not a
            // row was removed.
            addSubscription(databaseManager
                    .deletePeriodRx(period)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean deleted) throws Exception {
                                    if (isViewAttached()) {
                                        mvpView.syncSuccess();
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isViewAttached()) {
                                        mvpView.syncSuccess();
                                    }
                                }
                            }));
        } else {
            // The period has a server id, so the server removal comes first and the local delete
            // follows only if it succeeds.
            addSubscription(AuthLily.getService()
                    .periodRemove(token, period.getPeriod_id())
                    .flatMap(new Function<MetaResponse, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull MetaResponse metaResponse) throws Exception {
                            // The MetaResponse content is not checked; any successful emission
                            // leads to the local delete.
                            return databaseManager.deletePeriodRx(period);
                        }
                    })
                    .onErrorReturn(new Function<Throwable, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // A server or database error becomes false, which leads to
                            // deleteOfflinePeriod below.
                            return false;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean deleted) throws Exception {
                                    // When the server path fails, deleteOfflinePeriod is called
                                    // instead of the normal delete.
                                    if (!deleted) {
                                        databaseManager.deleteOfflinePeriod(period);
                                    }
                                    if (isViewAttached()) {
                                        mvpView.syncSuccess();
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Uses the same deleteOfflinePeriod fallback as the false
                                    // branch, then notifies the view.
                                    databaseManager.deleteOfflinePeriod(period);

                                    if (isViewAttached()) {
                                        mvpView.syncSuccess();
                                    }
                                }
                            }));
        }
    }
}
