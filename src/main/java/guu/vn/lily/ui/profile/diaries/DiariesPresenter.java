/*
 * Loads one page of diaries from the local database and hands it to the attached view. Each
 * subscription is registered with the base presenter.
 */
package guu.vn.lily.ui.profile.diaries;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Diary;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public class DiariesPresenter extends BasePresenter<DiariesView> {
    public DiariesPresenter(DiariesView mvpView) {
        super(mvpView);
    }

    public void getDiaries(DatabaseManager databaseManager, int page) {
        // The page size is fixed at 10. DiariesFragment relies on it when it treats a shorter list
        // as the last page.
        addSubscription(databaseManager.getDiariesRx(page, 10).subscribe(new Consumer<List<Diary>>() {
            @Override
            public void accept(@NonNull List<Diary> diaries) throws Exception {
                onDiariesReceived(diaries);
            }

            public void onDiariesReceived(@NonNull List<Diary> diaries) throws Exception {
                // Results that arrive after the view detaches are dropped.
                if(isViewAttached())
                    mvpView.success(diaries);
            }
        }));
    }
}
