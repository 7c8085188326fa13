/*
 * Restores a user's data after sign-in. It first stores the cycle settings from the user config,
 * then asks for the list of backup files. If a backup exists, it is downloaded, written to the
 * files directory and unpacked over lily.db, and the database manager is reset. If there is no
 * backup or the download fails, periods and then diaries are paged from the API 500 at a time and
 * written to the database in one step. Network and disk work runs on the io scheduler and results
 * reach the view on the main thread. A null periods or diaries list means the next load starts a
 * fresh paging run.
 */
package guu.vn.lily.ui.login.restore;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Calls to the view are guarded by isViewAttached in almost every callback, because results can
 * arrive after the screen has gone.
 */
public class RestorePresenter extends BasePresenter<RestoreView> {
    private RestoreActivity activity;
    /**
     * Collects periods across pages until saveRestoredData. Its last element's id is the cursor
     * for the next page.
     */
    ArrayList<PeriodObj> periods ;
    /**
     * Holds only diaries whose json_data is non-empty, collected across pages.
     */
    ArrayList<Diary> diaries;
    /**
     * Counts every diary entry received, including those skipped for empty answers, so the server
     * total can still be matched.
     */
    private int diaryCount;
    /**
     * Id of the last diary entry received in any page, kept or skipped. It is the cursor for the
     * next page.
     */
    private String lastDiaryId;
    private String lz4Path;
    private String zipPath;
    private String dbPath;

    public RestorePresenter(RestoreView view, RestoreActivity activity) {
        super(view);
        this.activity = activity;
        // Download targets for the two archive formats. The extension of the server file decides
        // which one is used.
        this.lz4Path = this.activity.getFilesDir() + "/lily.db.lz4";
        this.zipPath = this.activity.getFilesDir() + "/lily.db.zip";
        // The unpacked backup is written straight over this database file.
        this.dbPath =this.activity.getDatabasePath("lily.db").getAbsolutePath();
    }

    /**
     * Entry point. Progress is shown only when a view is attached, but the fetch starts either
     * way.
     */
    void startRestore(final Context context, final String token){
        if (isViewAttached())
            mvpView.progress(context.getResources().getString(R.string.restoring));
        fetchBackupInfo(token);
    }

    private void fetchBackupInfo(final String token){
        // The settings step and the backup listing are chained, so the listing request starts only
        // after the settings have been stored.
        addSubscription(AuthLily.getService().getconfigUser(token)
                .flatMap(new Function<ResponseBody, ObservableSource<RestoreResponse>>() {
                    @Override
                    public ObservableSource<RestoreResponse> apply(@NonNull ResponseBody resBody) throws Exception {
                        try {
                            String jsonData = resBody.string();
                            JSONObject Jobject = new JSONObject(jsonData);
                            JSONObject data = Jobject.getJSONObject("data");

                            SettingObject settingObject = new SettingObject();
                            // Defaults used when a key is absent. A key that is present but not a
                            // number gives 0 through optInt.
                            int cycle_length = 28;
                            int period_length = 4;
                            int ovulationDay = 14;
                            if(data.has("cycle_length")){
                                cycle_length = data.optInt("cycle_length");
                            }
                            if(data.has("period_length")){
                                period_length = data.optInt("period_length");
                            }
                            if(data.has("ovulation_day")){
                                ovulationDay = data.optInt("ovulation_day");
                            }
                            settingObject.setCycle_length(cycle_length);
                            settingObject.setPeriod_length(period_length);
                            settingObject.setIs_synced(1);
                            settingObject.setOvulation_day(ovulationDay);

                            Session<SettingObject> settingSession = new Session<>(activity, SettingObject.class);
                            // Clearing first makes the new settings object replace what the
                            // session held, rather than sit beside it.
                            settingSession.clear();
                            settingSession.add(settingObject);

                        }catch (IOException | JSONException e){
                            e.printStackTrace();
                        }
                        return AuthLily.getService().syncListFileBackup(token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RestoreResponse>() {
                    @Override
                    public void accept(@NonNull RestoreResponse response) throws Exception {
                        // With no backup file, the restore falls back to paging from the API. A
                        // null periods list forces the first page.
                        if (response.data.isEmpty()) {
                            periods = null;
                            loadPeriods(token);
                            return;
                        }
                        // Only the first listed backup is used. Its size is passed on to the LZ4
                        // decoder.
                        BackupObject backup = response.data.get(0);
                        downloadBackup(token, backup.getFile_url(), backup.getSize());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        if (isViewAttached()){
                            if (throwable instanceof HttpException) {
                                Meta meta = getMetaError(((HttpException) throwable).response().errorBody());
                                // A 400 in the error meta is treated like having no backup, and
                                // the restore falls back to API paging. Any other HTTP or non-HTTP
                                // error reports restoreError.
                                if (meta != null && meta.code ==400){
                                    if(periods!=null){
                                        periods.clear();
                                        periods = null;
                                    }
                                    loadPeriods(token);
                                }else{
                                    mvpView.restoreError();
                                }
                            }else{
                                mvpView.restoreError();
                            }
                        }
                    }
                }));
    }

    /**
     * A failed download is not reported to the view. The restore falls back to paging periods from
     * a fresh list.
     */
    private void downloadBackup(final String token, final String file,final int fileSize){
        addSubscription(AuthLily.getService().downloadDB(file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody response) throws Exception {
                        final boolean isLz4 = file.endsWith(".lz4");
                        // This consumer runs on the main thread, so the streaming and unpacking
                        // are handed to a new subscription on the io scheduler.
                        writeBackupFile(isLz4, response, fileSize);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(periods!=null){
                            periods.clear();
                            periods = null;
                        }
                        loadPeriods(token);
                    }
                }));
    }

    private void writeBackupFile(final boolean isLz4,final ResponseBody body,final int fileSize){
        addSubscription(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // The outer catch handles IOException thrown while closing the streams in the
                // finally block.
                try {
                    File backupFile = new File(isLz4? lz4Path : zipPath);
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        byte[] fileReader = new byte[4096];

                        body.contentLength();

                        inputStream = body.byteStream();
                        outputStream = new FileOutputStream(backupFile);

                        while (true) {
                            // Each write copies exactly the bytes read. For example, a 10,000-byte
                            // body is written as 4096, 4096 and 1808 bytes, and then read returns
                            // -1.
                            int read = inputStream.read(fileReader);

                            if (read == -1) {
                                break;
                            }

                            outputStream.write(fileReader, 0, read);

                        }
                        outputStream.flush();

                        if(isLz4){
                            // The unpack runs before the finally block closes the output stream.
                            FileUtils.decompressLz4(lz4Path, dbPath,fileSize);
                        }else{
                            FileUtils.unzip(zipPath, dbPath);
                        }
                        // True is emitted only after the archive is unpacked into dbPath. An
                        // IOException emits false instead of an error, so the view gets
                        // restoreError from the success consumer.
                        emitter.onNext(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onNext(false);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean success) throws Exception {
                        if (success) {
                            // lily.db was replaced under the open database: a new manager opens
                            // the restored file.
                            LilyApplication.clearInstance();
                            LilyApplication.resetDatabaseManager();
                        }
                        if (isViewAttached()){
                            if (success) {
                                mvpView.restoreSuccess();
                            }else{
                                mvpView.restoreError();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mvpView.restoreError();
                    }
                }));
    }

    /**
     * Fetches one page of up to 500 periods and calls itself until the collected count equals the
     * server total, then moves on to diaries.
     */
    private void loadPeriods(final String token){
        Call<PeriodSyncResponse> call ;
        if(periods==null){
            periods=new ArrayList<>();
            call= AuthLily.getService().periodsUser(token, 500, null);
        }else{
            // The cursor is the id of the last period collected. After a first page of 500, the
            // next call passes the 500th period's id.
            call= AuthLily.getService().periodsUser(token, 500, periods.get(periods.size()-1).getPeriod_id());
        }
        addCalls(call);
        call.enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePeriods((PeriodSyncResponse) o);
            }

            public void handlePeriods(PeriodSyncResponse response){
                periods.addAll(response.data.periods);
                // For example, with a total of 1200, pages of 500, 500 and 200 give sizes 500,
                // 1000 and 1200, and only then does the diary load start.
                if(response.data.info.total == periods.size()){
                    // Resetting diaries to null makes loadDiaries start a fresh run with its
                    // counter and cursor cleared.
                    if(diaries!=null){
                        diaries.clear();
                        diaries = null;
                    }

                    loadDiaries(token);

                }else {
                    loadPeriods(token);
                }
            }

            @Override
            public void onFailure(int code, ResponseBody response) {
                try {
                    String jsonData = response.string();
                    JSONObject Jobject = new JSONObject(jsonData);
                    Gson gson = new Gson();
                    Meta meta = gson.fromJson(Jobject.getString("meta"),Meta.class);
                    // A 400 meta ends period paging, and the periods collected so far are kept
                    // while diary loading starts. Other codes, or a body that will not parse, give
                    // a generic view error.
                    if (meta.code==400){
                        if(diaries!=null){
                            diaries.clear();
                            diaries = null;
                        }
                        loadDiaries(token);
                    }else if(isViewAttached())mvpView.error();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if(isViewAttached())mvpView.error();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onThrowable(Throwable throwable) {
                if(isViewAttached())mvpView.error();
            }
        });
    }

    /**
     * Fetches one page of up to 500 diaries after lastDiaryId and calls itself until the server
     * total is met, then saves everything.
     */
    private void loadDiaries(final String token){
        Call<ResponseBody> call ;
        if(diaries==null){
            diaries = new ArrayList<>();
            // A fresh run clears the counter and cursor so a previous attempt's values cannot end
            // paging early.
            diaryCount = 0;
            lastDiaryId = null;
            call= AuthLily.getService().getDiaryUser(token, 500, null);
        }else{
            call= AuthLily.getService().getDiaryUser(token, 500, lastDiaryId);
        }
        addCalls(call);
        call.enqueue(new RetrofitCallback() {

            @Override
            public void onSuccess(Object o) {
                parseDiaries((ResponseBody) o);
            }

            public void parseDiaries(ResponseBody response){
                try {
                    String jsonData = response.string();
                    JSONObject restoreObj = new JSONObject(jsonData);
                    final Gson gson = new Gson();

                    JSONArray diarys = restoreObj.optJSONObject("data").getJSONArray("diaries");
                    for (int i=0;i<diarys.length();i++){
                        JSONObject diaryObj = diarys.getJSONObject(i);
                        Diary diary = new Diary();
                        diary.setDiary_id(diaryObj.optString("diary_id"));
                        // The cursor and count advance for every entry, even one dropped below for
                        // having no answers.
                        lastDiaryId = diaryObj.optString("diary_id");
                        diaryCount++;
                        diary.setGuu_id(diaryObj.optString("guu_id"));
                        // The server date is in seconds. For example, 1,500,000,000 becomes
                        // 1,500,000,000,000 milliseconds.
                        diary.setDateTimemillis(diaryObj.optLong("date")*1000);

                        JSONArray question_ar = diaryObj.getJSONArray("json_data");

                        // Entries with an empty json_data array are counted but not stored.
                        if(question_ar.length()>0){
                            // Builds an object keyed by question id. For example, question 3 with
                            // choices of id 1 and 4 becomes "3":[1,4], and "phase" is added at the
                            // end.
                            JSONObject question_obj= new JSONObject();
                            for(int j=0;j<question_ar.length();j++){
                                JSONObject q_obj = question_ar.getJSONObject(j);
                                int key = q_obj.optInt("id");
                                // Question 6 keeps its choices value as a single string instead of
                                // a list of choice ids.
                                if(key != 6) {
                                    JSONArray _q_ar = new JSONArray();
                                    JSONArray choices = q_obj.getJSONArray("choices");
                                    for (int k = 0; k < choices.length(); k++) {
                                        JSONObject ch_obj = choices.getJSONObject(k);
                                        int id = ch_obj.optInt("id");
                                        _q_ar.put(id);
                                    }
                                    question_obj.put(String.valueOf(key), _q_ar);
                                }else{
                                    question_obj.put(String.valueOf(key), q_obj.optString("choices"));
                                }
                            }
                            question_obj.put("phase",  diaryObj.optString("phase"));
                            diary.setJson_data(question_obj.toString());
                            diary.setIs_synced(Diary.Sync_Server);

                            diaries.add(diary);
                        }
                    }

                    // The total comes from the info field inside data, read with Gson.
                    RestoreInfo info = gson.fromJson(restoreObj.optJSONObject("data").optString("info"),RestoreInfo.class);
                    // The total is met by the diaries kept or, where the server counts empty
                    // entries too, by every entry received.
                    if(info.total == diaries.size() || info.total == diaryCount) {
                        saveRestoredData();
                    }else{
                        loadDiaries(token);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // A page that fails to parse ends the restore with restoreError, and nothing
                    // is saved.
                    if(isViewAttached())mvpView.restoreError();
                }
            }

            @Override
            public void onFailure(int code, ResponseBody response) {
                try {
                    String jsonData = response.string();
                    JSONObject Jobject = new JSONObject(jsonData);
                    Gson gson = new Gson();
                    Meta meta = gson.fromJson(Jobject.getString("meta"),Meta.class);
                    // A 400 meta ends diary paging, and the periods and diaries collected so far
                    // are saved.
                    if (meta != null && meta.code ==400){
                        saveRestoredData();
                    }else if(isViewAttached())mvpView.restoreError();
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    if(isViewAttached())mvpView.restoreError();
                }
            }

            @Override
            public void onFinish() {
            }
            @Override
            public void onThrowable(Throwable throwable) {
                if(isViewAttached())mvpView.restoreError();
            }
        });
    }

    /**
     * Both lists are non-null here, because the only path to this method runs loadPeriods and then
     * loadDiaries, which create them.
     */
    private void saveRestoredData(){
        addSubscription(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // A table is cleared and refilled only when there is something to insert, so an
                // empty result keeps the existing rows.
                if(periods.size()>0){
                    LilyApplication.getDatabaseManager().PeriodClear();
                    LilyApplication.getDatabaseManager().insertPeriods(periods);
                }

                if(diaries.size()>0){
                    LilyApplication.getDatabaseManager().DiaryClear();
                    LilyApplication.getDatabaseManager().insertDiaries(diaries);
                }
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean success) throws Exception {
                        // The manager is reset before changedPeriod is called, so the notice goes
                        // to the fresh manager.
                        LilyApplication.clearInstance();
                        LilyApplication.resetDatabaseManager();
                        LilyApplication.getDatabaseManager().changedPeriod();
                        if(isViewAttached())mvpView.restoreSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(isViewAttached())mvpView.restoreError();
                    }
                }));
    }
}
