/*
 * Loads topic lists for the home screen and reports them to a HomeView. loadHome combines the
 * first page of personal topics with the top-rank list into one HomeData, while the other loaders
 * each fetch a single topic list. Every request runs on the io scheduler, delivers on the main
 * thread and is registered through addSubscription. lastRequestTime is overwritten at the start of
 * each load and read in success callbacks to log elapsed milliseconds, so when requests overlap
 * each log measures from the most recent start.
 */
package unnamed;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.page.TopicResponse;
import guu.vn.lily.ui.communities.rank.RankResponse;
import guu.vn.lily.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomePresenter extends BasePresenter<HomeView> {

    private long lastRequestTime;

    public HomePresenter(HomeView baseView) {
        super(baseView);
    }

    /**
     * showLoading comes first, and hideLoading runs only when the zipped stream completes.
     */
    public void loadHome(String token) {
        lastRequestTime = System.currentTimeMillis();
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        // A failed rank request yields an empty rank list so the topics still load
        Observable<RankResponse> topRankObs = AuthLily.getService()
            .getTopRank(10, 7, token)
            .subscribeOn(Schedulers.io())
            .onErrorReturn(new Function<Throwable, RankResponse>() {
                @Override
                public RankResponse apply(@NonNull Throwable t) throws Exception {
                    // The substitute carries an error Meta, taken from getMetaError when one can
                    // be extracted or a fixed 400 otherwise, and an empty list, so successHome
                    // still gets a non-null rank list.
                    RankResponse errorRank = new RankResponse();
                    Meta meta = getMetaError(t);
                    errorRank.meta = meta != null ? meta : new Meta(400, "unknow error");
                    errorRank.data = new ArrayList<>();
                    return errorRank;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
        // zip pairs the single topic response with the single rank response and emits once both
        // have arrived. Rank errors are already replaced, so only a topic failure reaches the
        // error consumer, which routes it to handleError and skips successHome.
        addSubscription(Observable.zip(
            AuthLily.getService().getPersonalTopic(10, 1, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            topRankObs,
            new BiFunction<TopicResponse, RankResponse, HomeData>() {
                @Override
                public HomeData apply(@NonNull TopicResponse t1, @NonNull RankResponse t2) throws Exception {
                    // Argument order matters here: HomeData takes topics first and ranks second.
                    return new HomeData(t1.data, t2.data);
                }
            })
            .subscribe(new Consumer<HomeData>() {
                @Override
                public void accept(@NonNull HomeData homeData) throws Exception {
                    if (isViewAttached()) {
                        mvpView.successHome(homeData.topics, homeData.ranks);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable e) throws Exception {
                    handleError(e);
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    if (isViewAttached()) {
                        mvpView.hideLoading();
                    }
                }
            }));

    }

    /**
     * Fetches one page of 10 personal topics, with page forwarded unchanged. The time elapsed
     * since lastRequestTime is logged before the result is delivered, and hideLoading runs on
     * completion.
     */
    public void loadPersonalTopics(int page, String token) {
        lastRequestTime = System.currentTimeMillis();
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        addSubscription(AuthLily.getService().getPersonalTopic(10, page, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TopicResponse>() {
                @Override
                public void accept(@NonNull TopicResponse response) throws Exception {
                    LogUtils.e2("PagePresenter", String.format("[getPersonalTopic]= %s",
                        (System.currentTimeMillis() - lastRequestTime)));
                    if (isViewAttached()) {
                        mvpView.success(response.data);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable e) throws Exception {
                    handleError(e);
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    if (isViewAttached()) {
                        mvpView.hideLoading();
                    }
                }
            }));
    }

    /**
     * This uses the access service for token and does not show or hide the loading indicator.
     * Errors are dropped, so the view hears nothing on failure.
     */
    public void loadNoAnswerTopics(String token) {
        lastRequestTime = System.currentTimeMillis();
        addSubscription(AuthLily.getServiceAccess(token).getTopicNoAnswer(24, 10, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TopicResponse>() {
                @Override
                public void accept(@NonNull TopicResponse response) throws Exception {
                    // The timing is logged even when the view is no longer attached.
                    LogUtils.e2("PagePresenter", String.format("[getTopicNoAnswer]= %s",
                        (System.currentTimeMillis() - lastRequestTime)));
                    if (isViewAttached()) {
                        mvpView.successNoanswer(response.data);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable e) throws Exception {

                }
            }));
    }

    /**
     * seoname and page are forwarded to getTopics unchanged. The result goes to success, and loading
     * is hidden on completion.
     */
    public void loadTopics(String seoname, int page, String token) {
        lastRequestTime = System.currentTimeMillis();
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        addSubscription(AuthLily
            .getServiceAccess(token)
            .getTopics(seoname, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TopicResponse>() {
                @Override
                public void accept(@NonNull TopicResponse response) throws Exception {
                    LogUtils.e2("PagePresenter", String.format("[getTopics]= %s",
                        (System.currentTimeMillis() - lastRequestTime)));
                    if (isViewAttached()) {
                        mvpView.success(response.data);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable e) throws Exception {
                    handleError(e);
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    if (isViewAttached()) {
                        mvpView.hideLoading();
                    }
                }
            }));
    }

}
