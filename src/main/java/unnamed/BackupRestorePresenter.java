/*
 * Uploads a zipped copy of the local lily.db database, lists the server's backups, downloads a
 * chosen backup and unpacks it over the local database, and rebuilds periods and diaries from
 * paged API calls. Each request is handed to the base presenter through addCalls or
 * addSubscription, and each outcome is reported to the attached BackupRestoreView. The API restore
 * chains fetchPeriods into fetchDiaries. Both append pages to the periods and diaries fields,
 * which start null and are created on their first call, and the view receives both lists together
 * at the end.
 */
package unnamed;

import com.google.gson.Gson;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.login.restore.PeriodSync;
import guu.vn.lily.ui.login.restore.PeriodSyncResponse;
import guu.vn.lily.ui.login.restore.RestoreInfo;
import guu.vn.lily.ui.login.restore.RestoreResponse;
import guu.vn.lily.utils.FileUtils;
import guu.vn.lily.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class BackupRestorePresenter extends BasePresenter<BackupRestoreView> {
    private LilyBaseActivity activity;
    private String zipBackupPath;
    private String lz4BackupPath;
    private String databasePath;

    /**
     * Works out the three paths once. The lz4 and zip paths are scratch files for downloads and
     * uploads, and databasePath is the file a restore writes over.
     */
    public BackupRestorePresenter(BackupRestoreView view, LilyBaseActivity activity) {
        super(view);
        this.activity = activity;
        this.lz4BackupPath = this.activity.getFilesDir() + "lily.db.lz4";
        this.zipBackupPath = this.activity.getFilesDir() + "/lily.db.zip";
        this.databasePath = this.activity.getDatabasePath("lily.db").getAbsolutePath();
    }

    /**
     * FileUtils.zip returning null counts as failure and is reported without any network call.
     * Otherwise three multipart parts are uploaded: the zip as lily_file, the token, and the size.
     */
    public void backupDatabase() {
        BackupObject backupObject = FileUtils.zip(activity.getDatabasePath("lily.db").getAbsolutePath(), zipBackupPath);

        if (backupObject != null) {
            if (isViewAttached()) {
                mvpView.showLoading();
            }
            // The file is final so that onFinish can delete the zip once the request has ended.
            final File file = backupObject.getFile();
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("lily_file", file.getName(), requestFile);
            RequestBody guu_token = RequestBody.create(MediaType.parse("multipart/form-data"), activity.getGuu_token());
            // The size is sent as plain text, so a size of 40960 becomes the part "40960".
            RequestBody database_size = RequestBody.create(MediaType.parse("multipart/form-data"), backupObject.getSize() + "");
            Call<ResponseBody> call = AuthLily.getService().databaseBackup(guu_token, database_size, body);
            addCalls(call);
            call.enqueue(new RetrofitCallback() {
                @Override
                public void onSuccess(Object obj) {
                    handleBackupResponse((ResponseBody) obj);
                }

                // The response body is not read; any success callback counts as a completed
                // backup.
                public void handleBackupResponse(ResponseBody responseBody) {
                    mvpView.backupSuccess();
                }

                @Override
                public void onFailure(int code, ResponseBody responseBody) {
                    mvpView.backupFailed();
                }

                @Override
                public void onThrowable(Throwable t) {
                    mvpView.backupFailed();
                }

                @Override
                public void onFinish() {
                    // Removes the temporary zip; a failed delete is only logged.
                    if (file.delete()) {
                        LogUtils.e2("BackupNow", "ziped file deleted");
                    } else {
                        LogUtils.e2("BackupNow", "ziped cannot delete");
                    }
                }
            });
        } else {
            if (isViewAttached()) {
                mvpView.backupFailed();
            }
        }

    }

    /**
     * Fetches the user's backup list on the io scheduler and delivers restoreResponse.data to the
     * view on the main thread. Errors go to the shared handleError of BasePresenter, not to a
     * backup-specific callback.
     */
    public void loadBackupList() {
        if (this.isViewAttached()) {
            this.mvpView.showLoading();
        }
        this.addSubscription(AuthLily.getService().syncListFileBackup(this.activity.getGuu_token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object object) throws Exception {
                        // The Consumer is raw, so it receives an Object that must be cast to
                        // RestoreResponse.
                        handleRestoreResponse((RestoreResponse) object);
                    }

                    public void handleRestoreResponse(@NonNull RestoreResponse restoreResponse) throws Exception {
                        if (BackupRestorePresenter.this.isViewAttached()) {
                            BackupRestorePresenter.this.mvpView.success(restoreResponse.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleThrowable(throwable);
                    }

                    public void handleThrowable(@NonNull Throwable throwable) throws Exception {
                        BackupRestorePresenter.this.handleError(throwable);
                    }
                }));
    }

    /**
     * The URL's extension picks the format. A URL ending in ".lz4" is LZ4-decompressed using the
     * backup's recorded size, and any other URL is treated as a zip.
     */
    public void downloadBackup(final BackupObject obj) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        this.addSubscription(AuthLily.getService().downloadDB(obj.getFile_url())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object obj) throws Exception {
                        handleDownloadBody((ResponseBody) obj);
                    }

                    public void handleDownloadBody(@NonNull ResponseBody downloadBody) throws Exception {
                        // Only hands the body on; restoreFromStream runs its own Observable for
                        // the copy and unpack.
                        restoreFromStream(obj.getFile_url().endsWith(".lz4"), downloadBody, obj.getSize());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleThrowable(throwable);
                    }

                    public void handleThrowable(@NonNull Throwable throwable) throws Exception {
                        // Download errors map to restoreFileFailed, unlike loadBackupList, which
                        // uses handleError.
                        if (isViewAttached()) {
                            mvpView.restoreFileFailed();
                        }
                    }
                }));
    }

    //restore from zip or lz4 file
    private void restoreFromStream(final boolean lz4, final ResponseBody responseBody, final int sizeFile) {
        // Runs on the io scheduler and emits a single Boolean. True means the body was copied to a
        // scratch file and unpacked into databasePath, and false means an IOException occurred;
        // onComplete is never called.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // FileOutputStream replaces any earlier scratch file of the same name.
                    File file = new File(lz4 ? lz4BackupPath : zipBackupPath);
                    OutputStream output = null;
                    InputStream input = null;
                    try {
                        byte[] data = new byte[4096];

                        responseBody.contentLength();
                        input = responseBody.byteStream();
                        output = new FileOutputStream(file);

                        while (true) {
                            // read returns -1 at the end of the stream. Each chunk is written with
                            // its real count because reads can return fewer than 4096 bytes.
                            int count = input.read(data);
                            if (count == -1) {
                                break;
                            }
                            output.write(data, 0, count);
                        }
                        output.flush();
                        // Only the LZ4 path uses sizeFile; unzip needs only the two paths.
                        if (lz4) {
                            FileUtils.decompressLz4(lz4BackupPath, databasePath, sizeFile);
                        } else {
                            FileUtils.unzip(zipBackupPath, databasePath);
                        }
                        emitter.onNext(true);
                    } catch (IOException ignored) {
                        emitter.onNext(false);
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean result) throws Exception {
                handleRestoreResult(result);
            }

            public void handleRestoreResult(@NonNull Boolean aBoolean) throws Exception {
                // The result arrives on the main thread; if no view is attached it is dropped.
                if (isViewAttached()) {
                    if (aBoolean) {
                        mvpView.restoreFileSuccess();
                    } else {
                        mvpView.restoreFileFailed();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                handleThrowable(throwable);
            }

            public void handleThrowable(@NonNull Throwable throwable) throws Exception {
                if (isViewAttached()) {
                    mvpView.restoreFileFailed();
                }
            }
        });
    }

    /**
     * Pages accumulate here across requests, and null means collection has not started. Nothing in
     * this class resets them, so a second startRestore continues from the lists already filled.
     */
    private ArrayList<PeriodObj> periods;
    private ArrayList<Diary> diaries;

    public void startRestore() {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        fetchPeriods();
    }

    /**
     * The first call sends a null cursor with a page size of 500. Later calls send the period_id
     * of the last collected period, or null again if the list is still empty.
     */
    private void fetchPeriods() {
        String token = activity.getGuu_token();
        Call<PeriodSyncResponse> call;
        if (periods == null) {
            periods = new ArrayList<>();
            call = AuthLily.getService().periodsUser(token, 500, null);
        } else {
            String oldest = null;
            if (periods.size() > 0) {
                oldest = periods.get(periods.size() - 1).getPeriod_id();
            }
            call = AuthLily.getService().periodsUser(token, 500, oldest);
        }
        addCalls(call);
        call.enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object obj) {
                handlePeriodResponse((PeriodSyncResponse) obj);
            }

            public void handlePeriodResponse(PeriodSyncResponse response) {
                // The next page is requested until the collected count equals info.total. For
                // example, with a total of 1200, pages of 500, 500 and 200 reach 1200, and then
                // diaries are fetched.
                periods.addAll(response.data.periods);
                if (response.data.info.total == periods.size()) {
                    fetchDiaries();
                } else {
                    fetchPeriods();
                }
            }

            @Override
            public void onFailure(int code, ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    JSONObject jsonResponse = new JSONObject(response);
                    Gson gson = new Gson();
                    Meta metaObj = gson.fromJson(jsonResponse.getString("meta"), Meta.class);
                    // A meta code of 400 is taken as the end of the periods, so the flow moves on
                    // to diaries instead of failing.
                    if (metaObj != null && metaObj.code == 400) {
                        fetchDiaries();
                    } else if (isViewAttached()) {
                        mvpView.restoreApiFailed();
                    }
                } catch (IOException | JSONException ex) {
                    ex.printStackTrace();
                    if (isViewAttached()) {
                        mvpView.restoreApiFailed();
                    }
                }
            }

            @Override
            public void onThrowable(Throwable t) {
                mvpView.restoreApiFailed();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the same paging scheme as fetchPeriods, with the last diary_id as the cursor. It runs
     * only after periods finish, so both lists are ready when the view is called.
     */
    private void fetchDiaries() {
        String token = activity.getGuu_token();
        Call<ResponseBody> call;
        if (diaries == null) {
            diaries = new ArrayList<>();
            call = AuthLily.getService().getDiaryUser(token, 500, null);
        } else if (diaries.size() > 0) {
            call = AuthLily.getService().getDiaryUser(token, 500, diaries.get(diaries.size() - 1).getDiary_id());
        } else {
            call = AuthLily.getService().getDiaryUser(token, 500, null);
        }
        addCalls(call);
        call.enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleDiaryResponse((ResponseBody) obj);
            }

            public void handleDiaryResponse(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    JSONObject jsonResponse = new JSONObject(response);
                    Gson gson = new Gson();
                    JSONObject dataObj = jsonResponse.getJSONObject("data");
                    JSONArray arrJs = dataObj.getJSONArray("diaries");
                    // Records the size before this page so that a page adding no diaries can be
                    // detected.
                    int before = diaries.size();
                    for (int i = 0; i < arrJs.length(); i++) {
                        JSONObject diaryObj = arrJs.getJSONObject(i);
                        Diary diary = new Diary();

                        diary.setDiary_id(diaryObj.optString("diary_id"));
                        diary.setGuu_id(diaryObj.optString("guu_id"));
                        // The server date is in seconds, so a date of 1700 becomes 1700000
                        // milliseconds.
                        diary.setDateTimemillis(diaryObj.optLong("date") * 1000);


                        JSONArray jsonDataArr = diaryObj.getJSONArray("json_data");
                        // Diaries with an empty json_data array are skipped and do not count
                        // toward diaries.size(), which the stop test compares with info.total.
                        if (jsonDataArr.length() > 0) {
                            JSONObject newJS = new JSONObject();
                            for (int j = 0; j < jsonDataArr.length(); j++) {
                                JSONObject jsonDataObj = jsonDataArr.getJSONObject(j);
                                // Entries are rebuilt into one object keyed by entry id. For
                                // example, id 3 with choices [{"id":1},{"id":4}] becomes
                                // "3":[1,4].
                                int key = jsonDataObj.optInt("id");
                                // entry 6 holds free text, the others hold lists of choice ids
                                if (key != 6) {
                                    JSONArray arrChoice = new JSONArray();
                                    JSONArray chosenArr = jsonDataObj.getJSONArray("choices");
                                    for (int k = 0; k < chosenArr.length(); k++) {
                                        arrChoice.put(chosenArr.getJSONObject(k).optInt("id"));
                                    }
                                    newJS.put(String.valueOf(key), arrChoice);
                                } else {
                                    String s = jsonDataObj.optString("choices");
                                    newJS.put(String.valueOf(key), s);
                                }
                            }
                            // The diary's phase is stored in the same JSON string as the entries.
                            newJS.put("phase", diaryObj.optString("phase"));
                            diary.setJson_data(newJS.toString());

                            // Restored diaries are marked Sync_Server before being handed to the
                            // view.
                            diary.setIs_synced(Diary.Sync_Server);
                            diaries.add(diary);
                        }

                    }

                    // info is read as a string and parsed by Gson into RestoreInfo. A missing info
                    // key throws JSONException, which reports restoreApiFailed.
                    RestoreInfo info = gson.fromJson(dataObj.getString("info"), RestoreInfo.class);
                    // Paging stops when the collected count equals the server's total or a page
                    // adds nothing; otherwise the next page is requested.
                    if (info.total == diaries.size() || diaries.size() == before) {
                        if (isViewAttached()) {
                            mvpView.restoreApiSuccess(periods, diaries);
                        }
                    } else {
                        fetchDiaries();
                    }

                } catch (IOException | JSONException ex) {
                    ex.printStackTrace();
                    if (isViewAttached()) {
                        mvpView.restoreApiFailed();
                    }
                }
            }

            @Override
            public void onFailure(int code, ResponseBody responseBody) {
                // When no view is attached, the error body is not read at all.
                if (isViewAttached()) {
                    try {
                        String response = responseBody.string();
                        JSONObject jsonResponse = new JSONObject(response);
                        Gson gson = new Gson();
                        Meta metaObj = gson.fromJson(jsonResponse.getString("meta"), Meta.class);
                        // As with periods, a code of 400 ends paging, and whatever periods and
                        // diaries were collected so far are reported as a success.
                        if (metaObj != null && metaObj.code == 400) {
                            mvpView.restoreApiSuccess(periods, diaries);
                        } else {
                            mvpView.restoreApiFailed();
                        }
                    } catch (IOException | JSONException ex) {
                        ex.printStackTrace();
                        mvpView.restoreApiFailed();
                    }
                }
            }

            @Override
            public void onThrowable(Throwable t) {
                if (isViewAttached()) {
                    mvpView.restoreApiFailed();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
