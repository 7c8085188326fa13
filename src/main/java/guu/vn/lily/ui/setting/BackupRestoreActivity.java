/*
 * Screen for backing up and restoring the app's data; it is the view half of a presenter pair.
 * Button clicks go to BackupRestorePresenter, which reports back through the BackupRestoreView
 * callbacks here, and each callback hides the progress dialog and shows a result dialog or toast.
 * A file restore first lists backups in a picker and downloads the chosen one. A server restore
 * hands periods and diaries to restoreApiSuccess, which rewrites the local tables off the main
 * thread and then rebuilds the database manager.
 */
package guu.vn.lily.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.utils.StatusBarUtil;
import guu.vn.lily.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import unnamed.BackupRestorePresenter;
import unnamed.BackupRestoreView;

public class BackupRestoreActivity extends LilyBaseActivity<BackupRestorePresenter> implements BackupRestoreView, View.OnClickListener {
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        initToolBar(getString(R.string.backup_restore));
        // Pads the title on the right by one action bar height; LockAppActivity and
        // LockSettingActivity apply the same padding to their titles.
        toolbar_title.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
    }

    @Override
    public void onClick(View view) {
        // Each of the three button ids starts one presenter flow, and any other id is ignored. The
        // presenter's answer arrives later through the callbacks below.
        switch (view.getId()) {
            case R.id.backup_now:
                mvpPresenter.backupDatabase();
                break;
            case R.id.restore_api:
                mvpPresenter.startRestore();
                break;
            case R.id.restore_file:
                mvpPresenter.loadBackupList();
                break;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("Vui lòng đợi...");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void success(final ArrayList<BackupObject> backups) {
        hideLoading();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Chọn thời điểm khôi phục");
        BackupAdapter backupAdapter = new BackupAdapter(this, backups);
        builderSingle.setAdapter(backupAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mvpPresenter.downloadBackup(backups.get(which));
            }
        });
        builderSingle.setPositiveButton(android.R.string.cancel, null);
        builderSingle.create().show();
    }


    @Override
    public void failed(Meta meta) {
        hideLoading();
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("Thời điểm khôi phục")
                .setContentText(String.format("%s : %s", meta.code, meta.message))
                .show();
    }

    @Override
    public void error() {
        hideLoading();
        Utils.showToastLong(this, "Xảy ra sự cố! Vui lòng thử lại!");
    }

    @Override
    protected BackupRestorePresenter createPresenter() {
        return new BackupRestorePresenter(this, this);
    }

    @Override
    public void backupSuccess() {
        hideLoading();
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Thành công")
                .setContentText("Dữ liệu của bạn đã được sao lưu!")
                .show();
    }

    @Override
    public void backupFailed() {
        hideLoading();
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("Thất bại")
                .setContentText("Xảy ra sự cố trong quá trình sao lưu dữ liệu. Vui lòng thử lại")
                .show();
    }

    @Override
    public void restoreFileSuccess() {
        hideLoading();
        // lily.db was replaced on disk: the database manager is built again so it opens the
        // restored file, and is then told of the period changes.
        LilyApplication.getDatabaseManager().close();
        LilyApplication.resetDatabaseManager();
        LilyApplication.getDatabaseManager().changedPeriod();
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Thành công")
                .setContentText("Dữ liệu của bạn khôi phục!")
                .show();
    }

    @Override
    public void restoreFileFailed() {
        hideLoading();
        Utils.showToastLong(this, "Xảy ra sự cố! Vui lòng thử lại!");
    }

    @Override
    public void restoreApiSuccess(final ArrayList<PeriodObj> periods, final ArrayList<Diary> diaries) {
        Observable<Boolean> restoreOb =   Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                // Each clear runs before its insert, so the tables end up holding only the fetched
                // rows rather than a merge with the old ones.
                LilyApplication.getDatabaseManager().PeriodClear();
                LilyApplication.getDatabaseManager().insertPeriods(periods);
                LilyApplication.getDatabaseManager().DiaryClear();
                LilyApplication.getDatabaseManager().insertDiaries(diaries);
                emitter.onNext(true);
            }
        });

        Disposable disposable = restoreOb.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        restoreSuccess((Boolean)o);
                    }

                    public void restoreSuccess(@NonNull Boolean result) throws Exception {
                        hideLoading();
                        // clearInstance and resetDatabaseManager run before changedPeriod, so the
                        // period change is reported through the newly built manager.
                        LilyApplication.clearInstance();
                        LilyApplication.resetDatabaseManager();
                        LilyApplication.getDatabaseManager().changedPeriod();
                        SweetAlertDialog pDialog = new SweetAlertDialog(BackupRestoreActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("Thành công")
                                .setContentText("Dữ liệu của bạn đã được sao lưu!")
                                .show();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Any exception thrown by the clear or insert calls arrives here as the
                        // error, and the user sees a retry toast.
                        handleRestoreError((Throwable) o);
                    }

                    public void handleRestoreError(@NonNull Throwable error) throws Exception {
                        hideLoading();
                        Utils.showToastLong(BackupRestoreActivity.this, "Xảy ra sự cố! Vui lòng thử lại!");
                    }
                });
        // The subscription is passed to addDisposable from the base activity instead of being kept
        // in a field here.
        addDisposable(disposable);
    }

    @Override
    public void restoreApiFailed() {
        hideLoading();
        Utils.showToastLong(this, "Xảy ra sự cố! Vui lòng thử lại!");
    }
}
