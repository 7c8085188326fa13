/*
 * Callbacks through which the presenter reports upload, file restore and API restore outcomes; the
 * BaseView type argument is ArrayList<BackupObject>.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.BackupObject;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.entries.PeriodObj;

import java.util.ArrayList;

public interface BackupRestoreView extends BaseView<ArrayList<BackupObject>> {
    public void backupSuccess();

    public void backupFailed();

    public void restoreFileSuccess();

    public void restoreFileFailed();

    void restoreApiSuccess(ArrayList<PeriodObj> periods, ArrayList<Diary> diaries);

    void restoreApiFailed();
}
