/*
 * Presenter for the period setup screen: it checks the form, sends the user's cycle settings to
 * the server, then records the first period. savePeriod runs only from config's success callback,
 * so a failed settings request records no period. The period is stored in the local database
 * whether or not the server accepts it, and the view learns which case happened through
 * success(true) or success(false). Each view call is guarded by isViewAttached because the
 * callbacks can arrive after the view has gone.
 */
package guu.vn.lily.ui.login.config;

import android.text.TextUtils;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.calendar.edit.PeriodResponse;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ConfigPresenter extends BasePresenter<ConfigView> {
    public ConfigPresenter(ConfigView isLoginView) {
        super(isLoginView);
    }

    /**
     * Reports both missing fields, not only the first: with name and start date both empty,
     * invalidName and invalidStartDate are both called before returning false. When no view is
     * attached it returns true without checking.
     */
    public boolean validate(String name, String start_date) {
        if (isViewAttached()) {
            if (TextUtils.isEmpty(name)) {
                mvpView.invalidName();
                if (TextUtils.isEmpty(start_date)) {
                    mvpView.invalidStartDate();
                    return false;
                }
                return false;
            }
            if (TextUtils.isEmpty(start_date)) {
                mvpView.invalidStartDate();
                return false;
            }
        }
        return true;
    }

    public void config(final String start_date, final int cycle_length, final int period_length, String name, final String token) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        // Period length is passed before cycle length, the reverse of this method's parameter
        // order.
        addSubscription(AuthLily.getService().configUser(token
                , period_length
                , cycle_length
                , 14
                , name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(@NonNull MetaResponse response) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                        }
                        // A failure of the settings request goes to handleError instead, and
                        // savePeriod is never reached.
                        savePeriod(start_date, cycle_length, period_length,token);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                        }
                        handleError(throwable);
                    }
                }));
    }

    private void savePeriod(String start_date, final int cycle_length, final int period_length, final String token) {
        // is_confirmed is 0 and there is no period id yet; the id is set only if the server call
        // returns one.
        final PeriodObj period = new PeriodObj();
        period.setCycle_length(cycle_length);
        period.setPeriod_length(period_length);
        period.setStart_date(start_date);
        period.setIs_confirmed(0);
        addSubscription(AuthLily.getService().periodUpdate(token
                , period.getStart_date()
                , period.getPeriod_length()
                , null)
                .flatMap(new Function<PeriodResponse, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull PeriodResponse response) throws Exception {
                        PeriodObj period_response = response.data;
                        // On server success the local row carries the server's id and is marked
                        // Sync_Server before insertion.
                        period.setPeriod_id(period_response.getPeriod_id());
                        period.setIs_synced(PeriodObj.Sync_Server);
                        return LilyApplication.getDatabaseManager().insertPeriodRx(period);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull Throwable throwable) throws Exception {
                        return LilyApplication.getDatabaseManager().insertPeriodRx(period);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long id) throws Exception {
                        if (isViewAttached()) {
                            // true means the reactive insert completed; the view gets false only
                            // when that insert also failed.
                            mvpView.success(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Last resort: a direct insert, after which the view is still told to
                        // continue, with false.
                        LilyApplication.getDatabaseManager().insertPeriod(period);
                        if (isViewAttached()) {
                            mvpView.success(false);
                        }
                    }
                }));
    }
}
