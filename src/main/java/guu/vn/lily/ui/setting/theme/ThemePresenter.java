package guu.vn.lily.ui.setting.theme;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Loads the theme catalogue page by page. showLoading is sent before each request and
 * hideLoading when it ends, so the view can hold back further page requests meanwhile.
 */
public class ThemePresenter extends BasePresenter<ThemeView> {

    public ThemePresenter(ThemeView mvpView) {
        super(mvpView);
    }

    /**
     * page is 1-based. A response without data is delivered as an empty page.
     */
    public void getThemes(int page, String token) {
        if (isViewAttached())
            mvpView.showLoading();
        addSubscription(AuthLily.getService().getThemes(page, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<ArrayList<Theme>>>() {
                    @Override
                    public void accept(@NonNull BaseResponse<ArrayList<Theme>> response) throws Exception {
                        if (isViewAttached()) {
                            mvpView.hideLoading();
                            mvpView.success(response.data != null ? response.data : new ArrayList<Theme>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isViewAttached())
                            mvpView.hideLoading();
                        handleError(throwable);
                    }
                }));
    }
}
