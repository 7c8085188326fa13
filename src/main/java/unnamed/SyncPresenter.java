/*
 * Runs the startup sync for a user and reports each outcome to a SyncView. migrateLegacyPrefs
 * copies old preferences on a background thread, then tells the view whether a session user
 * exists. syncUserData checks the token and stores the language and pregnancy configs. When the
 * server's system and user database versions differ, it chains syncPeriods into syncDiaries, which
 * ends in mvpView.success. refreshPregnancyWeeks separately downloads the weekly pregnancy JSON
 * files when they are missing or stale. The diary fields are shared across the recursive page
 * requests and are only initialised by the first one.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.application.Session;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.CustomJsonSerializer.PeriodMigrateSerializer;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.download.FileDownLoadObserver;
import guu.vn.lily.retrofit.download.RetrofitClient;
import guu.vn.lily.retrofit.download.RxApiManager;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.login.restore.RestoreInfo;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.setting.language.LanguageData;
import guu.vn.lily.ui.splash.ResponseFix;
import guu.vn.lily.utils.LogUtils;
import guu.vn.lily.utils.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SyncPresenter extends BasePresenter<SyncView> {
    /**
     * Diaries collected across page requests. Null means no page has been requested yet;
     * afterwards the id of the last entry received, kept or not, is the cursor for the next page.
     */
    private ArrayList<Diary> pendingDiaries;
    private String lastDiaryId;
    /**
     * Counts every diary entry received across all pages, including entries dropped for having an
     * empty json_data array, so it can exceed pendingDiaries.size(); it is the fallback end
     * condition against info.total.
     */
    private int diaryCount;

    /**
     * Preference keys holding the last_update timestamp of the most recently downloaded vi and en
     * week files; downloadPregnancyWeeks compares them with the server's timestamps so an
     * unchanged file is not fetched again.
     */
    String viUpdateKey = "vi_last_update";
    String enUpdateKey = "en_last_update";

    public SyncPresenter(SyncView view) {
        super(view);
    }

    /**
     * The database migration and six preference copies run on the io scheduler. Both the success
     * and the error consumer end the same way, so the startup flow continues even when the
     * migration throws.
     */
    public void migrateLegacyPrefs(Context context) {
        addSubscription(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // Without a stored user there is nothing to migrate, but true is still emitted so
                // the view is still told the login state.
                if (LilyApplication.getDatabaseManager().getUser() != null) {
                    LilyApplication.getDatabaseManager().migrate();
                    LilyApplication.getAppPrefs().save("lily_remind_daily", PreferenceHelper.withOld(context).getBoolean("lily_remind_daily", true));
                    LilyApplication.getAppPrefs().save("settingsmart_cycle", PreferenceHelper.withOld(context).getBoolean("settingsmart_cycle", true));
                    LilyApplication.getAppPrefs().save("communities_day_nof", PreferenceHelper.withOld(context).getLong("communities_day_nof", 0));
                    LilyApplication.getAppPrefs().save("lily_daily_notify_showed", PreferenceHelper.withOld(context).getLong("lily_daily_notify_showed", 0));
                    LilyApplication.getAppPrefs().save("lockapp", PreferenceHelper.withOld(context).getBoolean("lockapp", false));
                    LilyApplication.getAppPrefs().save("lockapp_code", PreferenceHelper.withOld(context).getString("lockapp_code", ""));
                    // The old store is emptied only after all six values have been read from it
                    // and saved to the app prefs.
                    PreferenceHelper.withOld(context).removeAll();
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean done) throws Exception {
                    if (isViewAttached()) {
                        if (LilyApplication.getSessionUser() != null) mvpView.userLogged(LilyApplication.getSessionUser());
                        else mvpView.notLogged();
                    }
                }
            }, new Consumer<Throwable>() {
                // Errors are not shown; the view gets the same userLogged or notLogged decision as
                // on success.
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    if (isViewAttached()) {
                        if (LilyApplication.getSessionUser() != null) mvpView.userLogged(LilyApplication.getSessionUser());
                        else mvpView.notLogged();
                    }
                }
            })
        );
    }

    /**
     * Validates the token with checkToken. A network throwable reports error. A failure response
     * reports failed when getMetaError can parse a Meta, otherwise error. A successful body is
     * handled by handleResponse.
     */
    public void syncUserData(final Context context, String token) {
        Call<ResponseBody> call = AuthLily.getServiceShort().checkToken(token);
        addCalls(call);
        call.enqueue(new RetrofitCallback() {
            @Override
            public void onThrowable(Throwable e) {
                if (isViewAttached()) mvpView.error();
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((ResponseBody) o);
            }

            @Override
            public void onFailure(int code, ResponseBody response) {
                if (isViewAttached()) {
                    Meta meta = getMetaError(response);
                    if (meta != null) mvpView.failed(meta);
                    else mvpView.error();
                }
            }

            @Override
            public void onFinish() {
            }

            // Parses data into a User and reads version.system.db and version.user.db. Both
            // default to 0 when version is absent, so they compare equal and success is reported
            // at once. For example, system db 3 and user db 2 start syncPeriods instead.
            public void handleResponse(ResponseBody response) {
                try {
                    String body = response.string();
                    JSONObject data = new JSONObject(body).getJSONObject("data");
                    Gson gson = new Gson();
                    User user = gson.fromJson(data.toString(), User.class);
                    int sysdb = 0;
                    int userdb = 0;
                    if (data.has("version")) {
                        JSONObject sys = data.getJSONObject("version").getJSONObject("system");
                        JSONObject u = data.getJSONObject("version").getJSONObject("user");
                        sysdb = sys.optInt("db");
                        sys.optInt("diary");
                        userdb = u.optInt("db");
                        u.optInt("diary");
                    }

                    // configs is read as a JSON string and decoded into LanguageData; its modules
                    // are saved and its lang is applied to the given context's locale.
                    if (data.has("configs")) {
                        LanguageData languageData = gson.fromJson(data.getString("configs"), LanguageData.class);
                        LilyApplication.saveLangconfig(languageData.modules);
                        LocaleHelper.setLocale(context, languageData.lang);
                    }

                    // Whenever the pregnancy config parses to non-null, the stored session is
                    // cleared. It is refilled only when is_pregnant equals 1, so a server value of
                    // 0 leaves no pregnancy config stored.
                    if (data.has("pregnancy")) {
                        PregnancyConfig config = gson.fromJson(data.getString("pregnancy"), PregnancyConfig.class);
                        if (config != null) {
                            Session preg = new Session<>(context, PregnancyConfig.class);
                            preg.clear();
                            if (config.getIs_pregnant() == 1) {
                                preg.add(config);
                            }
                        }
                    }

                    // A database version mismatch means local data has to be pushed and restored
                    if (sysdb != userdb) {
                        syncPeriods(user);
                    } else {
                        if (isViewAttached()) mvpView.success(user);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if (isViewAttached()) mvpView.error();
                }
            }
        });
    }

    /**
     * Both files are downloaded when either is missing from the files directory, or when
     * pregnant_last_update is more than seven days old: 86400L * 1000 * 7 = 604,800,000 ms. The
     * long suffix keeps the product in long arithmetic.
     */
    public void refreshPregnancyWeeks(Context context) {
        String path = context.getFilesDir().toString();
        long updated = LilyApplication.getAppPrefs().getLong("pregnant_last_update", 0);
        String fileNameVI = "pregnant_week_vi.json";
        String fileNameEN = "pregnant_week_en.json";

        // getFileStreamPath resolves inside the files directory, the same path passed as the
        // download destination, so a finished download is what these existence checks find.
        File viFile = context.getFileStreamPath(fileNameVI);
        File enFile = context.getFileStreamPath(fileNameEN);
        if (!viFile.exists() || !enFile.exists())
            downloadPregnancyWeeks(path, fileNameVI, fileNameEN);
        else if (System.currentTimeMillis() - updated > 86400L * 1000 * 7) {
            downloadPregnancyWeeks(path, fileNameVI, fileNameEN);
        }
    }

    /**
     * Fetches metadata whose data object holds vi and en entries, each with a last_update
     * timestamp and a data download URL. Each language is downloaded only when its timestamp is
     * newer than the stored one. The response is handled on the main thread, and any error calls
     * syncedData on the view.
     */
    private void downloadPregnancyWeeks(String path, String vi, String en) {
        addSubscription(AuthLily.getService().getPregWeek()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<ResponseBody>() {
                @Override
                public void accept(ResponseBody responseBody) throws IOException, JSONException {
                    String body = responseBody.string();
                    JSONObject json = new JSONObject(body);
                    if (json.has("data")) {
                        long languageDefault = LilyApplication.getAppPrefs().getLong(viUpdateKey, 0);
                        long languageSelected = LilyApplication.getAppPrefs().getLong(enUpdateKey, 0);

                        JSONObject viData = json.getJSONObject("data").optJSONObject("vi");
                        JSONObject enData = json.getJSONObject("data").optJSONObject("en");

                        long viUpdate = viData.getLong("last_update");
                        long enUpdate = enData.getLong("last_update");
                        String viDownload = viData.getString("data");
                        String enDownload = enData.getString("data");

                        // The download client is re-initialised with the download host from
                        // resources before downloadWeekData calls RetrofitClient.getInstance(), so
                        // this must stay ahead of both downloads.
                        RetrofitClient.initClient_BaseUrl(null, LilyApplication.getAppContext().getString(guu.vn.lily.R.string.download_host));
                        // The stored timestamp defaults to 0, so the first run downloads any file
                        // with a positive last_update. For example, stored 1000 and server 1200
                        // downloads; equal values skip.
                        if (viUpdate > languageDefault) {
                            downloadWeekData(path, viDownload, vi, viUpdate);
                        }

                        if (enUpdate > languageSelected) {
                            downloadWeekData(path, enDownload, en, enUpdate);
                        }

                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    getView().syncedData();
                }
            }));

    }

    /**
     * Stores the new timestamp only in onDownloadSuccess, so a failed download leaves the old
     * value and a later refresh retries it. The disposable goes to RxApiManager rather than to
     * addSubscription.
     */
    private void downloadWeekData(String destFileDir, String download, String fileName, long lastUpdate) {

        Disposable disposable = RetrofitClient.getInstance().downloadFile(download, destFileDir, fileName, new FileDownLoadObserver() {
            @Override
            public void onDownloadSuccess(Object o) {
                File resource = (File) o;
                // The key is chosen from the file name: pregnant_week_vi.json contains vi and uses
                // viUpdateKey; pregnant_week_en.json does not, and uses enUpdateKey.
                LilyApplication.getAppPrefs().save(fileName.contains("vi") ? viUpdateKey : enUpdateKey, lastUpdate);
                LogUtils.e("download", "Succsee: " + resource.getAbsolutePath());
            }

            @Override
            public void onDownloadFail(Throwable e) {

            }

            @Override
            public void onProgress(int currentLength, long total) {

            }
        });
        RxApiManager.getInstance().add(disposable);
    }

    /**
     * Stamps every local period with the user's guu_id and uploads them. It then replaces local
     * periods with the server's list and starts diary paging. Paging also starts if the upload
     * fails, or at once when there are no local periods to upload.
     */
    private void syncPeriods(final User u) {
        final List<PeriodObj> periods = LilyApplication.getDatabaseManager().getPeriods();
        // A null or empty period list skips the upload and goes straight to diary paging.
        if (periods != null && periods.size() > 0) {
            for (PeriodObj p : periods) {
                p.setGuu_id(u.getGuu_id());
            }
        } else {
            syncDiaries(u);
            return;
        }
        // PeriodMigrateSerializer controls the JSON shape of each PeriodObj in the upload payload.
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(PeriodObj.class, new PeriodMigrateSerializer())
            .create();
        try {
            // The period list is serialised to JSON, encoded as UTF-8 bytes, then Base64 encoded
            // with DEFAULT flags, which break the output into lines, and sent with the user's
            // token.
            String base64 = Base64.encodeToString((gson.toJson(periods)).getBytes("UTF-8"), Base64.DEFAULT);
            Call<ResponseFix> call = AuthLily.getService().periodFix(u.getGuu_token(), base64);
            addCalls(call);
            call.enqueue(new RetrofitCallback() {
                @Override
                public void onThrowable(Throwable e) {
                    syncDiaries(u);
                }

                @Override
                public void onSuccess(Object o) {
                    handleFix((ResponseFix) o);
                }

                // On the io scheduler, clears all local periods and inserts fix.data from the
                // server. Diary paging starts whether this database work succeeds or throws.
                public void handleFix(final ResponseFix fix) {
                    addSubscription(Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                            LilyApplication.getDatabaseManager().PeriodClear();
                            LilyApplication.getDatabaseManager().insertPeriods(fix.data);
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean done) throws Exception {
                                syncDiaries(u);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                syncDiaries(u);
                            }
                        })
                    );
                }

                @Override
                public void onFailure(int code, ResponseBody response) {
                    // An HTTP failure from the period upload is not reported; diary paging
                    // continues as after a throwable.
                    syncDiaries(u);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, neither diary paging nor the view would be called.
            e.printStackTrace();
        }
    }

    /**
     * Requests diaries 500 per page, passing a null cursor first and then the last received diary
     * id. It recurses until the kept or the received count equals info.total.
     */
    private void syncDiaries(final User u) {
        Call<ResponseBody> call;
        // A null list marks the first request, which has no cursor; later requests pass
        // lastDiaryId.
        if (pendingDiaries == null) {
            pendingDiaries = new ArrayList<>();
            call = AuthLily.getService().getDiaryUser(u.getGuu_token(), 500, null);
        } else {
            call = AuthLily.getService().getDiaryUser(u.getGuu_token(), 500, lastDiaryId);
        }
        addCalls(call);
        call.enqueue(new RetrofitCallback() {
            @Override
            public void onThrowable(Throwable e) {
                if (isViewAttached()) mvpView.error();
            }

            @Override
            public void onSuccess(Object o) {
                handleDiaries((ResponseBody) o);
            }

            @Override
            public void onFailure(int code, ResponseBody response) {
                if (isViewAttached()) {
                    try {
                        String res = response.string();
                        JSONObject json = new JSONObject(res);
                        Meta meta = new Gson().fromJson(json.getString("meta"), Meta.class);
                        // Only meta code 400 is treated as finished; other codes are reported to
                        // the view as a failure.
                        if (meta != null && meta.code == 400) {
                            mvpView.success(u);
                        } else if (meta != null) {
                            mvpView.failed(meta);
                        } else {
                            mvpView.error();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        mvpView.success(u);
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            // Builds one Diary per entry: the date in seconds becomes milliseconds, and json_data
            // questions become an object keyed by question id, plus phase. An entry with an empty
            // json_data array updates lastDiaryId and diaryCount but is not kept.
            public void handleDiaries(ResponseBody response) {
                try {
                    String body = response.string();
                    JSONObject json = new JSONObject(body);
                    Gson gson = new Gson();

                    JSONArray arr = json.getJSONObject("data").getJSONArray("diaries");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject ob = arr.getJSONObject(i);
                        Diary d = new Diary();
                        d.setDiary_id(ob.optString("diary_id"));
                        lastDiaryId = d.getDiary_id();
                        diaryCount++;
                        d.setGuu_id(ob.optString("guu_id"));
                        // Example: a date of 1500000000 seconds is stored as 1500000000000 ms.
                        d.setDateTimemillis(ob.optLong("date") * 1000);

                        JSONArray quests = ob.getJSONArray("json_data");
                        if (quests.length() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            for (int k = 0; k < quests.length(); k++) {
                                JSONObject q = quests.getJSONObject(k);
                                int id = q.optInt("id");
                                // Question id 6 keeps its choices value as a raw string. Every
                                // other id becomes an array of choice ids; for example, id 2 with
                                // choices [{id:5},{id:7}] becomes "2":[5,7].
                                if (id != 6) {
                                    JSONArray cho = new JSONArray();
                                    JSONArray choices = q.getJSONArray("choices");
                                    for (int z = 0; z < choices.length(); z++) {
                                        cho.put(choices.getJSONObject(z).optInt("id"));
                                    }
                                    jsonObject.put(String.valueOf(id), cho);
                                } else {
                                    jsonObject.put(String.valueOf(id), q.optString("choices"));
                                }
                            }
                            jsonObject.put("phase", ob.optString("phase"));
                            d.setJson_data(jsonObject.toString());
                            // Diaries built from the server response are marked with
                            // Diary.Sync_Server.
                            d.setIs_synced(Diary.Sync_Server);
                            pendingDiaries.add(d);
                        }
                    }
                    // info.total is the server's diary count that both end conditions below are
                    // checked against.
                    RestoreInfo info = gson.fromJson(json.getJSONObject("data").getString("info"), RestoreInfo.class);
                    // Keep paging until the server's total is met by the diaries kept or, where it
                    // counts empty entries too, by every entry received
                    if (info.total == pendingDiaries.size() || info.total == diaryCount) {
                        addSubscription(Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                                // Clears all local diaries before inserting the collected ones.
                                // Success is reported after both outcomes. Example: total 3 with
                                // one empty entry in a single page gives 2 kept and 3 received, so
                                // the received count ends paging.
                                LilyApplication.getDatabaseManager().DiaryClear();
                                LilyApplication.getDatabaseManager().insertDiaries(pendingDiaries);
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean done) throws Exception {
                                    if (isViewAttached()) mvpView.success(u);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    if (isViewAttached()) mvpView.success(u);
                                }
                            })
                        );
                    } else {
                        // Neither count matches yet, so the next page is requested with
                        // lastDiaryId as the cursor, reusing the same pending list and counter.
                        syncDiaries(u);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // A malformed page reports error and stops paging; diaries collected so far
                    // are not written.
                    if (isViewAttached()) mvpView.error();
                }
            }
        });
    }
}
