/*
 * Loads data for the pregnancy health screen and hands the results to a PregnancyView. There are
 * three loads: one week's details from a local JSON file, a top banner, and a combined quote,
 * mood-chart and sex-chart result. Each loader builds an RxJava chain that does its I/O on the io
 * scheduler and delivers on the main thread. Each checks isViewAttached before touching the view
 * and registers its Disposable through addSubscription from the base presenter.
 */
package guu.vn.lily.ui.pregnancy.health;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.retrofit.ApiLily;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.banner.AdsResponse;
import guu.vn.lily.ui.health.entries.HealthMainData;
import guu.vn.lily.ui.health.entries.MoodData;
import guu.vn.lily.ui.health.entries.QuoteResponse;
import guu.vn.lily.ui.health.entries.SexResponse;
import guu.vn.lily.ui.pregnancy.entries.Pregnancy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyPresenter extends BasePresenter<PregnancyView> {

  public PregnancyPresenter(PregnancyView mvpView) {
    super(mvpView);
  }

  /**
   * week selects the key in the file's data object, so week 12 reads data["12"]. A missing key
   * makes getString throw, and the error path then only hides the loading indicator.
   */
  void loadPregnancyWeek(final Context context, final int week) {
    if (isViewAttached()) {
      mvpView.showLoading();
    }

    Disposable weekSub = Observable.create(new ObservableOnSubscribe<Pregnancy>() {
      @Override
      public void subscribe(ObservableEmitter<Pregnancy> emitter) throws Exception {
        context.getFilesDir().toString();
        File fileVi = context.getFileStreamPath("pregnant_week_vi.json");
        File fileEn = context.getFileStreamPath("pregnant_week_en.json");

        String lang = LocaleHelper.getLanguage(context);
        InputStream is;
        // Prefer the downloaded per-language files, fall back to the bundled asset
        if (fileVi.exists() && fileEn.exists()) {
          // Any language other than "vi" uses the English file, and neither downloaded file is
          // used unless both exist.
          File file = TextUtils.equals(lang, "vi") ? fileVi : fileEn;
          is = new FileInputStream(file);
        } else {
          is = context.getAssets().open("pregnancy_week.json");
        }
        int size = is.available();

        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();

        String json = new String(buffer, "UTF-8");
        JSONObject jsonObject = new JSONObject(json);
        JSONObject data = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        // Gson maps the week's JSON text into a Pregnancy. A null result is turned into an error,
        // so the view never receives a null week.
        Pregnancy pregnancy = gson.fromJson(data.getString("" + week), Pregnancy.class);
        if (pregnancy != null) {
          emitter.onNext(pregnancy);
        } else {
          emitter.onError(new IllegalStateException("No data for week " + week));
          return;
        }
        emitter.onComplete();
      }

    }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Pregnancy>() {
          @Override
          public void accept(@NonNull Pregnancy pregnancy) throws Exception {
            // Loading is hidden in both the success and error consumers, but only while a view is
            // attached.
            if (isViewAttached()) {
              mvpView.hideLoading();
              mvpView.success(pregnancy);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            if (isViewAttached()) {
              mvpView.hideLoading();
            }
          }
        });
    addSubscription(weekSub);
  }

  /**
   * Banner failures are ignored by the empty error consumer, and a response with null data shows
   * nothing, so neither case calls the view.
   */
  void loadBanner(String token) {
    // Requests the "home_top" banner placement for the given token.
    Disposable subscription = AuthLily.getService().adsGetBanner(token, "home_top")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<AdsResponse>() {
          @Override
          public void accept(AdsResponse adsResponse) throws Exception {
            if (isViewAttached()) {
              if (adsResponse.data != null) {
                getView().showBanner(adsResponse.data);
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
    addSubscription(subscription);
  }

  void loadHealthData(String guuId) {
    // zip emits one HealthMainData only after each of the three requests has produced a value.
    // Each request subscribes on its own io worker, so the three run in parallel.
    Disposable subscription = Observable.zip(
        ApiLily.getServiceShort().getQuoteRandom()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        AuthLily.getServiceShort().chartMood(guuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        AuthLily.getServiceShort().chartSex(guuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()), new Function3<QuoteResponse, ResponseBody, SexResponse, HealthMainData>() {
          @Override
          public HealthMainData apply(QuoteResponse quoteResponse, ResponseBody responseBody, SexResponse sexResponse) throws Exception {
            // Mood data arrives as a raw body whose data field is an array of pairs, and the first
            // two items of each pair become one MoodData, so [[a,b],[c,d]] gives two entries. A
            // malformed body is only logged, which can leave the list empty or partial while quote
            // and sex data still pass through.
            ArrayList<MoodData> datas = new ArrayList<>();
            try {
              JSONObject objs = new JSONObject(responseBody.string());
              JSONArray data = objs.getJSONArray("data");

              for (int i = 0; i < data.length(); i++) {
                JSONArray jso = data.getJSONArray(i);
                MoodData moodData = new MoodData(new String[]{jso.optString(0), jso.optString(1)});
                datas.add(moodData);
              }
            } catch (IOException | JSONException e) {
              e.printStackTrace();
            }

            // The second HealthMainData slot is null in both results this presenter builds.
            return new HealthMainData(quoteResponse.data, null, datas, sexResponse.data);
          }
        }).onErrorReturn(new Function<Throwable, HealthMainData>() {
      @Override
      public HealthMainData apply(@NonNull Throwable throwable) throws Exception {
        return new HealthMainData(null, null, null, null);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HealthMainData>() {
          @Override
          public void accept(@NonNull HealthMainData healthMainData) throws Exception {
            if (isViewAttached()) {
              mvpView.successHealthData(healthMainData);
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
        });
    addSubscription(subscription);
  }
}
