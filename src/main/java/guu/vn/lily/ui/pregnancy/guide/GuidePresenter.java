/*
 * Fetches the pregnancy guide categories for a token and hands the list to the attached GuideView.
 * The request runs on the io scheduler and its result arrives on the main thread. The Disposable
 * is registered with the base presenter through addSubscription.
 */
package guu.vn.lily.ui.pregnancy.guide;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GuidePresenter extends BasePresenter<GuideView> {

    public GuidePresenter(GuideView guideView) {
        super(guideView);
    }

    void loadGuides(String token) {
        Disposable disposable = AuthLily.getService()
                .pregnancyGuides(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GuideResponse>() {
                    @Override
                    public void accept(@NonNull GuideResponse guideMenuResponse) throws Exception {
                        // The view can detach while the request is in flight, so the list is
                        // delivered only while isViewAttached reports true.
                        if (isViewAttached())
                            mvpView.success(guideMenuResponse.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors go to the base presenter's handleError, not straight to the view.
                        handleError(throwable);
                    }
                });
        addSubscription(disposable);
    }
}
