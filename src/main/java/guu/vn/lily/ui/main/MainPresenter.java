/*
 * Presenter for the main screen that runs background jobs against the server and the local
 * database, and passes some results to an attached MainView. Network work runs on the io scheduler
 * and results arrive on the Android main thread. Most requests are registered through
 * addSubscription, backupFile registers its Retrofit call through addCalls, and userLog enqueues
 * its call directly. syncData pushes periods, diaries and settings that are still flagged as
 * unsynced and then rewrites their local flags. backupFile zips the database and uploads it at
 * most once per day. Each callback that touches the view checks isViewAttached first.
 */
package guu.vn.lily.ui.main;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.application.Session;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.notification.FirebaseIDService;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.calendar.edit.PeriodResponse;
import guu.vn.lily.ui.notification.NotifyResponse;
import guu.vn.lily.ui.setting.language.ConfigUpdateResponse;
import guu.vn.lily.utils.FileUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Activity that supplies the file and database paths, plus the Guu token and id sent with the
     * sync and backup requests.
     */
    private LilyBaseActivity activity;
    /**
     * Destination path handed to FileUtils.zip in backupFile.
     */
    private String zipBackupPath;
    private String lz4BackupPath;
    private String dbFilePath;

    /**
     * The paths are built from the activity's files directory and the database named lily.db, so
     * the activity must be assigned before they are computed.
     */
    public MainPresenter(MainView mvpView, LilyBaseActivity activity) {
        super(mvpView);
        this.activity = activity;
        lz4BackupPath = this.activity.getFilesDir() + "lily.db.lz4";
        zipBackupPath = this.activity.getFilesDir() + "/lily.db.zip";
        dbFilePath = this.activity.getDatabasePath("lily.db").getAbsolutePath();
    }

    /**
     * Asks the server for version data and hands its changelog to the view only when version_code
     * is above 141. For example, 142 triggers success(changelog), while 141 or a missing code
     * (optInt gives 0) does nothing.
     */
    public void checkVersion() {
        addSubscription(AuthLily.getService().checkVersion()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        if (isViewAttached()) {
                            try {
                                // Reading the body and parsing the JSON happen on the main thread,
                                // because observeOn moved delivery there. An unreadable body or
                                // bad JSON is only printed and the view is not told.
                                String str = responseBody.string();
                                JSONObject response = new JSONObject(str);
                                JSONObject data = response.getJSONObject("data");
                                if (data.optInt("version_code") > 141) {
                                    String change_log = data.optString("changelog");
                                    getView().success(change_log);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Network and stream errors go to the base presenter's handleError; parse
                        // errors caught above never reach here.
                        handleError(throwable);
                    }
                }));

    }

    /**
     * Registers this device for push notifications, but only when a Firebase token is stored; with
     * a null or empty token nothing is sent.
     */
    public void userLog(String token) {
        String fireBaseToken = FirebaseIDService.getFireBaseToken();
        if (!TextUtils.isEmpty(fireBaseToken)) {
            String fireBaseId = FirebaseIDService.getFireBaseId();
            // Sends the user token, the Firebase token and id, the platform name, OS release,
            // device brand and model, and two fixed values as given.
            AuthLily.getService().notifyRegisration(token, fireBaseToken,
                    "android",
                    Build.VERSION.RELEASE,
                    fireBaseId,
                    Build.BRAND,
                    Build.MODEL,
                    "8580604082806513",
                    "1.4.1").enqueue(new Callback<MetaResponse>() {
                @Override
                public void onResponse(Call<MetaResponse> call, Response<MetaResponse> response) {
                    // The stored FCM data is cleared only after a successful HTTP response; on
                    // failure clearFCM is not called.
                    if (response.isSuccessful()) {
                        FirebaseIDService.clearFCM();
                    }
                }

                @Override
                public void onFailure(Call<MetaResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Saves the chosen language on the server and passes the response to the view only when its
     * meta code is 200. Any other code, or an error, leaves the view untouched.
     */
    public void updateLanguage(String token, String lang) {
        addSubscription(AuthLily.getService().langConfigUpdate(token, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConfigUpdateResponse>() {
                    @Override
                    public void accept(ConfigUpdateResponse configUpdateResponse) throws Exception {
                        if (configUpdateResponse.meta.code == 200) {
                            if (isViewAttached()) {
                                getView().updateLanguage(configUpdateResponse);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Fetches notifications with the user token and shows the unseen count only when it is above
     * zero, so a count of 0 never calls showNotify.
     */
    public void getNotifyUnSeen(String token) {
        // Although observeOn comes before subscribeOn here, results are still delivered on the
        // main thread, because subscribeOn affects the upstream subscription wherever it sits in
        // the chain.
        addSubscription(AuthLily.getServiceShort().nofGetAll(1, 1, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NotifyResponse>() {
                    @Override
                    public void accept(@NonNull NotifyResponse notifyResponse) throws Exception {
                        if (isViewAttached()) {
                            if (notifyResponse.data.getUnseen_notification() > 0) {
                                mvpView.showNotify(notifyResponse.data.getUnseen_notification());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Marks all notifications as seen on the server. The result is discarded and errors are only
     * printed, so callers get no feedback.
     */
    public void seenAll(String token) {
        addSubscription(AuthLily.getServiceShort().nofMarkSeen(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(@NonNull MetaResponse metaResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Uploads a zipped copy of the database, limited by the "daysync" preference to once every 24
     * hours.
     */
    public void backupFile() {
        final String upload = "lily_file";
        long lastsynctime = LilyApplication.getAppPrefs().getLong("daysync", -1);
        // -1 is the default when the preference is missing. The first call ever never uploads, so
        // the earliest upload happens on a call at least 24 hours later.
        if (lastsynctime == -1) {
            //No backup time recorded yet: only record the current time.
            LilyApplication.getAppPrefs().save("daysync", System.currentTimeMillis());
            return;
        }
        // 1000*60*60*24 = 86,400,000 ms. For example, a last sync 20 hours ago (72,000,000 ms)
        // returns here, while one 25 hours ago proceeds to the upload.
        if ((System.currentTimeMillis() - lastsynctime) < 1000 * 60 * 60 * 24) {
            //Back up at most once every 24 hours.
            return;
        }

        BackupObject backupObject = FileUtils.zip(activity.getDatabasePath("lily.db").getAbsolutePath(), zipBackupPath);
        // A null result from the zip step aborts before any loading indicator is shown or any
        // request is made.
        if (backupObject == null) return;
        if (isViewAttached()) {
            getView().showLoading();
        }

        final File fileBackup = backupObject.getFile();
        // The request carries three multipart parts: the token, the file size as a decimal string,
        // and the zip itself under the form field "lily_file" with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), fileBackup);
        MultipartBody.Part body = MultipartBody.Part.createFormData(upload, fileBackup.getName(), requestBody);
        RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), activity.getGuu_token());
        RequestBody fileSize = RequestBody.create(MediaType.parse("multipart/form-data"), backupObject.getSize() + "");

        Call<ResponseBody> call = AuthLily.getService().databaseBackup(token, fileSize, body);
        addCalls(call);
        call.enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object t) {
                // Only a success moves the "daysync" time forward. Failures and exceptions leave
                // the old time, so the next call to backupFile tries again.
                saveSyncTime((ResponseBody) t);
            }

            protected void saveSyncTime(ResponseBody t) {
                LilyApplication.getAppPrefs().save("daysync", System.currentTimeMillis());
            }

            @Override
            public void onFailure(int code, ResponseBody body) {

            }

            @Override
            public void onThrowable(Throwable t) {

            }

            @Override
            public void onFinish() {
                // onFinish removes the zip file; a failed delete is only logged.
                if (fileBackup.delete()) {
                    Log.e("BackupNow", "ziped file deleted");

                } else {
                    Log.e("BackupNow", "ziped cannot delete");
                }
            }
        });
    }

    /**
     * Pushes locally changed periods, diaries and the settings record to the server, each as its
     * own independent request. Nothing orders or awaits them, so the method returns before any of
     * them finishes.
     */
    public void syncData() {
        /*0:new  1:synced 2:removed*/
        //Period Sync
        List<PeriodObj> list = LilyApplication.getDatabaseManager().getPeriodNotSync();
        if (list.size() > 0) {
            for (final PeriodObj period : list) {
                // A period without an owner gets the current user's Guu id before it is sent or
                // deleted.
                if (TextUtils.isEmpty(period.getGuu_id())) {
                    period.setGuu_id(activity.getGuu_id());
                }
                if (period.getIs_synced() == PeriodObj.Sync_Delete) {
                    // A period flagged for deletion that has no server id was never uploaded, so
                    // only the local row is removed.
                    if (TextUtils.isEmpty(period.getPeriod_id())) {
                        addSubscription(LilyApplication.getDatabaseManager().deletePeriodRx(period)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                }));
                    } else {
                        // With a server id, the local row is deleted only after periodRemove
                        // succeeds. onErrorReturn turns any failure into false, so the row keeps
                        // its delete flag for the next sync and the error consumer below is not
                        // reached.
                        addSubscription(AuthLily.getService()
                                .periodRemove(activity.getGuu_token(), period.getPeriod_id())
                                .flatMap(new Function<MetaResponse, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(@NonNull MetaResponse metaResponse) throws Exception {
                                        return LilyApplication.getDatabaseManager().deletePeriodRx(period);
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, Boolean>() {
                                    @Override
                                    public Boolean apply(@NonNull Throwable throwable) throws Exception {
                                        return false;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                }));

                    }
                } else {
                    String startdate = period.getStart_date();
                    // A start date without "-" is parsed as a millisecond count and passed to
                    // setStart_dateTimemillis. Text without "-" that is not numeric makes
                    // Long.parseLong throw out of syncData. The date is then read again, so the
                    // request uses the value as it stands after that setter.
                    if (!startdate.contains("-")) {
                        period.setStart_dateTimemillis(Long.parseLong(startdate));
                    }
                    String start_date = period.getStart_date();
                    // The same update call serves new and existing periods: the current period_id,
                    // possibly empty, goes with the request, and the id in the response replaces
                    // it.
                    addSubscription(AuthLily.getService().periodUpdate(activity.getGuu_token(),
                            start_date,
                            period.getPeriod_length(),
                            period.getPeriod_id())
                            .flatMap(new Function<PeriodResponse, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(@NonNull PeriodResponse periodResponse) throws Exception {
                                    // On success, the server id and the Sync_Server flag are
                                    // stored locally through updatePeriodRx. Errors are printed
                                    // and turned into false, so the period stays unsynced.
                                    PeriodObj data = periodResponse.data;
                                    period.setPeriod_id(data.getPeriod_id());
                                    period.setIs_synced(PeriodObj.Sync_Server);
                                    return LilyApplication.getDatabaseManager().updatePeriodRx(period);
                                }
                            })
                            .onErrorReturn(new Function<Throwable, Boolean>() {
                                @Override
                                public Boolean apply(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    return false;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            }));
                }
            }
        }
        // Diaries are queried right after the period requests have been started, not after they
        // finish.
        List<Diary> diaryList = LilyApplication.getDatabaseManager().getDiarieNotSync();
        if (diaryList.size() > 0) {
            for (final Diary diary : diaryList) {
                // Deletion is handled here only when the diary has a server id; a deleted diary
                // with an empty id falls through to the update request below.
                if (diary.getIs_synced() == Diary.Sync_Delete && !TextUtils.isEmpty(diary.getDiary_id())) {
                    // A diary deleted offline is removed on the server, then locally; on error it
                    // stays flagged for the next sync.
                    addSubscription(AuthLily.getService().diaryDelete(activity.getGuu_token(), diary.getDiary_id())
                            .flatMap(new Function<ResponseBody, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(@NonNull ResponseBody body) throws Exception {
                                    return LilyApplication.getDatabaseManager().deleteDiaryRx(diary);
                                }
                            })
                            .onErrorReturn(new Function<Throwable, Boolean>() {
                                @Override
                                public Boolean apply(@NonNull Throwable throwable) throws Exception {
                                    return false;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .subscribe());
                    // The delete chain has no observeOn and no consumers, so its Boolean result is
                    // ignored. continue skips the update path for this diary.
                    continue;
                }
                try {
                    // The diary JSON is sent as Base64 of its UTF-8 bytes; Base64.DEFAULT inserts
                    // line breaks in long output.
                    byte[] data = diary.getJson_data().getBytes("UTF-8");
                    final String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                    // The date, the fixed Asia/Ho_Chi_Minh time zone and the current diary_id go
                    // with the request; the id may be empty for a diary not yet on the server.
                    addSubscription(AuthLily.getService().diaryupdate(activity.getGuu_token(), diary.getDate(), base64, "Asia/Ho_Chi_Minh", diary.getDiary_id())
                            .flatMap(new Function<ResponseBody, ObservableSource<Boolean>>() {
                                @Override
                                public ObservableSource<Boolean> apply(@NonNull ResponseBody responseBody) throws Exception {
                                    // Only a body with both "meta" and "data" and a meta code of
                                    // 200 marks the diary synced and takes the returned diary_id.
                                    // In every other case updateDiaryRx still runs and rewrites
                                    // the row with its old flag, so the diary is sent again on the
                                    // next sync.
                                    try {
                                        String str = responseBody.string();
                                        JSONObject jsonObject = new JSONObject(str);
                                        if (jsonObject.has("meta") && jsonObject.has("data")) {
                                            JSONObject meta = jsonObject.getJSONObject("meta");
                                            if (meta.optInt("code") == 200) {
                                                diary.setIs_synced(Diary.Sync_Server);
                                                JSONObject data = jsonObject.getJSONObject("data");
                                                diary.setDiary_id(data.optString("diary_id"));
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return LilyApplication.getDatabaseManager().updateDiaryRx(diary);
                                }
                            })
                            .onErrorReturn(new Function<Throwable, Boolean>() {
                                @Override
                                public Boolean apply(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    return false;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            }));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

        //Setting config sync
        final Session<SettingObject> session = new Session<>(activity, SettingObject.class);
        // Settings live in a Session store. Only its first record is considered, and is_synced 0
        // means its values have not been sent yet.
        final SettingObject object = session.getFirst();
        if (object != null && object.getIs_synced() == 0) {
            addSubscription(AuthLily.getService()
                    .configUpdate(activity.getGuu_token(),
                            object.getPeriod_length(),
                            object.getCycle_length(),
                            object.getOvulation_day())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MetaResponse>() {
                        @Override
                        public void accept(@NonNull MetaResponse metaResponse) throws Exception {
                            // After the server accepts the values, the flag becomes 1 and the
                            // object is passed back to session.add so the next sync skips it. On
                            // error the flag stays 0.
                            object.setIs_synced(1);
                            session.add(object);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }
}
