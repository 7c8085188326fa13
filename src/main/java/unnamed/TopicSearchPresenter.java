/*
 * Runs topic searches. Each call shows loading, requests one page of 10 results of type
 * forum_topic for the keyword, and passes the topic list to the view's success. Errors go to
 * handleError.
 */
package unnamed;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.communities.page.TopicResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TopicSearchPresenter extends BasePresenter<TopicSearchView> {

    public TopicSearchPresenter(TopicSearchView baseView) {
        super(baseView);
    }

    /**
     * showLoading and success are called on mvpView directly, without the isViewAttached check
     * that the other presenters use.
     */
    public void searchTopics(String keyword, int page, String token) {
        mvpView.showLoading();
        addSubscription(
            AuthLily.getService().topicSearch(keyword, 10, page, "forum_topic", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TopicResponse>() {
                    @Override
                    public void accept(@NonNull TopicResponse response) throws Exception {
                        mvpView.success(response.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        handleError(e);
                    }
                })
        );
    }
}
