/*
 * Fetches the current user's profile from the auth service with the stored token and hands it to
 * the menu view on the main thread. The request is tracked through BasePresenter's
 * addSubscription. On a request error it falls back to the locally stored user, so the view still
 * gets data when offline.
 */
package guu.vn.lily.ui.menu;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.login.UserResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MenuPresenter extends BasePresenter<MenuView> {

    public MenuPresenter(MenuView mvpView) {
        super(mvpView);
    }

    /**
     * Does nothing when no user is stored, so the view then receives neither success nor error.
     */
    void loadUserInfo() {
        User user = LilyApplication.getUser_2();
        if (user != null) {
            addSubscription(AuthLily.getService().userInfo(user.getGuu_token())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserResponse>() {
                                   @Override
                                   public void accept(UserResponse userResponse) throws Exception {
                                       // A response that arrives after the view has detached goes
                                       // to error instead of success.
                                       if (isViewAttached()) {
                                           mvpView.success(userResponse.data);
                                       } else {
                                           mvpView.error();
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                        // fall back to the locally stored user
                                        if (isViewAttached() && user != null) {
                                            mvpView.success(user);
                                        } else {
                                            mvpView.error();
                                        }
                                   }
                               }
                    ));
        }
    }
}
