/*
 * Fetches one page of a user's news and hands the result to the attached MyGuuView. loadMyGuuNews
 * first flags loading on the view, then runs the AuthLily service call on the io scheduler and
 * delivers the result on the Android main thread, registering the subscription through
 * addSubscription. A response reaches success(meta, data) only while the view is still attached;
 * any thrown error goes to BasePresenter's handleError.
 */
package guu.vn.lily.ui.news.myguu;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.MyGuuView;

public class MyGuuPresenter extends BasePresenter<MyGuuView> {

    public MyGuuPresenter(MyGuuView mvpView) {
        super(mvpView);
    }

    void loadMyGuuNews(String user_id, int page) {

        if (isViewAttached()) {
            // If no view is attached, the loading flag is not set, but the request below is still
            // sent.
            mvpView.showLoading();
        }

        addSubscription(
                AuthLily.getService().myGuuNews(user_id, page)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<MyGuuResponse>() {
                            // onResponse and onFailure are plain helper methods. RxJava calls only
                            // accept, which forwards to them.
                            public void onResponse(@NonNull MyGuuResponse response) throws Exception {
                                if (isViewAttached()) {
                                    // Both parts of the body are passed on as parsed. The activity
                                    // reads data.size() and meta.name.
                                    mvpView.success(response.meta, response.data);
                                }
                            }
                            @Override
                            public void accept(@NonNull MyGuuResponse loginResponse) throws Exception {
                                onResponse(loginResponse);
                            }
                        }, new Consumer<Throwable>() {
                            public void onFailure(@NonNull Throwable error) throws Exception {
                                handleError(error);
                            }
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                onFailure(throwable);
                            }
                        })
        );
    }
}
