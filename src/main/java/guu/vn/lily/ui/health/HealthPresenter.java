/*
 * Loads the data for the health screen and hands it to a HealthView. Each load method builds an
 * RxJava chain that works on the io scheduler and switches to the Android main thread for
 * delivery. The resulting subscription is passed to addSubscription from BasePresenter. Results
 * and errors reach the view only while isViewAttached is true, so a load that finishes after the
 * view has gone is dropped. The three methods do not depend on each other and may be called in any
 * order.
 */
package guu.vn.lily.ui.health;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.ApiLily;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.banner.AdsResponse;
import guu.vn.lily.ui.health.entries.HealthMainData;
import guu.vn.lily.ui.health.entries.MoodData;
import guu.vn.lily.ui.health.entries.QuoteResponse;
import guu.vn.lily.ui.health.entries.SexResponse;
import guu.vn.lily.ui.health.entries.TipsResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthPresenter extends BasePresenter<HealthView> {
    public HealthPresenter(HealthView mvpView) {
        super(mvpView);
    }
    
    /**
     * Reads today's period record from the local database off the main thread. It reports the
     * record through success, or reports error if the read fails.
     */
    void loadPeriod(final DatabaseManager databaseManager) {
        addSubscription(Observable
                .create(new ObservableOnSubscribe<PeriodObj>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<PeriodObj> e) throws Exception {
                        // create emits one value and completes. If getTodayPeriod throws, the
                        // exception goes to the error consumer. RxJava 2 rejects a null passed to
                        // onNext with a NullPointerException, so a null record also ends in
                        // error() rather than success(null).
                        e.onNext(databaseManager.getTodayPeriod());
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PeriodObj>() {
                    @Override
                    public void accept(@NonNull PeriodObj data) throws Exception {
                        if (isViewAttached()) {
                            mvpView.success(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            mvpView.error();
                        }
                    }
                }));
    }
    
    /**
     * Fetches a random quote, the period tips for phase, the mood chart and the sex chart in
     * parallel, then merges them into one HealthMainData. token and phase go only to the tips
     * call, and guuId goes to both chart calls.
     */
    void loadHealthData(String token, String guuId, String phase) {
        addSubscription(Observable.zip(
                ApiLily.getServiceShort()
                        .getQuoteRandom()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                AuthLily.getServiceShort()
                        .periodTips(token, phase)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                AuthLily.getServiceShort()
                        .chartMood(guuId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                AuthLily.getServiceShort()
                        .chartSex(guuId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()), new Function4<QuoteResponse, TipsResponse, ResponseBody, SexResponse, HealthMainData>() {
                    // zip pairs the values of the four requests in order and calls this once each
                    // of them has produced one. The mood chart arrives as a raw body and is parsed
                    // here by hand.
                    @Override
                    public HealthMainData apply(@NonNull QuoteResponse quoteResponse, @NonNull TipsResponse tipsResponse, @NonNull ResponseBody moodBody, @NonNull SexResponse sexResponse) throws Exception {
                        ArrayList<MoodData> tmpMood = new ArrayList<>();
                        try {
                            // The body is expected to be an object whose data field is an array of
                            // two-element arrays. For example, data [[a, 3], [b, 5]] gives two
                            // MoodData built from the pairs (a, 3) and (b, 5).
                            JSONObject moodJson = new JSONObject(moodBody.string());
                            JSONArray moodArray = moodJson.getJSONArray("data");
                            for (int i = 0; i < moodArray.length(); i++) {
                                JSONArray item = moodArray.getJSONArray(i);
                                // optString returns an empty string for a missing position, so a
                                // one-element entry still yields a MoodData whose second value is
                                // empty.
                                MoodData md = new MoodData(new String[]{item.optString(0), item.optString(1)});
                                tmpMood.add(md);
                            }
                        } catch (IOException|JSONException e) {
                            e.printStackTrace();
                        }
                        return new HealthMainData(quoteResponse.data, tipsResponse.data, tmpMood, sexResponse.data);
                    }
                })
                .onErrorReturn(new Function<Throwable, HealthMainData>() {
                    @Override
                    public HealthMainData apply(@NonNull Throwable throwable) throws Exception {
                        return new HealthMainData(null, null, null, null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HealthMainData>() {
                    @Override
                    public void accept(@NonNull HealthMainData data) throws Exception {
                        if (isViewAttached()) {
                            mvpView.successHealthData(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            mvpView.errorHealthData();
                        }
                    }
                }));
    }
    
    /**
     * Requests the banner for the home_top placement and shows it only when the response carries
     * data.
     */
    void loadBanner(final String token) {
        addSubscription(AuthLily.getService()
                .adsGetBanner(token, "home_top")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdsResponse>() {
                    @Override
                    public void accept(AdsResponse data) throws Exception {
                        if (isViewAttached() && data.data != null) {
                            getView().showBanner(data.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // With this empty consumer, a failed banner request leaves the screen
                    // unchanged and is not passed to RxJava's global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }
}
