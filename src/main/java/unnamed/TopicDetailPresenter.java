/*
 * Backs the topic detail screen. It loads a topic's detail for a given limit and page, likes or
 * unlikes the topic, votes for an option, and likes or unlikes comments. Each is an RxJava request
 * on the io scheduler delivered on the main thread. Callbacks call mvpView directly with no
 * attachment check, so each one expects the view to be set when it fires. Like and vote failures
 * reach the view as bare signals with no error details, while detail-loading errors go through
 * handleError.
 */
package unnamed;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.communities.detail.DetailsResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TopicDetailPresenter extends BasePresenter<TopicDetailView> {

    public TopicDetailPresenter(TopicDetailView baseView) {
        super(baseView);
    }

    /**
     * limit, page and token are forwarded unchanged. The response data goes to
     * success, and failures go through the shared handleError.
     */
    public void loadTopicDetail(String topicId, int limit, int page,String token) {
        // No loading indicator is shown or hidden for this request.
        addSubscription(
            AuthLily.getService().getTopicDetail(topicId, limit, page, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DetailsResponse>() {
                    @Override
                    public void accept(@NonNull DetailsResponse response) throws Exception {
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

    /**
     * status picks the request: true calls sendLike, false calls unLike. Both report only
     * successLike or failedLike, so the view has to keep track of which direction it asked for.
     */
    public void likeTopic(boolean status, String topicId, String token) {
        if (status) {
            //like
            addSubscription(
                AuthLily.getService().sendLike(topicId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MetaResponse>() {

                        @Override
                        public void accept(@NonNull MetaResponse t) throws Exception {
                            mvpView.successLike();
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            // The throwable is not inspected, so an HTTP error and a connection
                            // failure look the same to the view.
                            mvpView.failedLike();
                        }
                    })
            );
        } else {
            addSubscription(
                AuthLily.getService().unLike(topicId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MetaResponse>() {

                        @Override
                        public void accept(@NonNull MetaResponse t) throws Exception {
                            mvpView.successLike();
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            mvpView.failedLike();
                        }
                    })
            );
        }
    }

    /**
     * optionId is final so the success callback can hand it back to successVote.
     */
    public void voteTopic(final String optionId, String token) {
        addSubscription(
            AuthLily.getService().sendVote(optionId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MetaResponse>() {

                    @Override
                    public void accept(@NonNull MetaResponse t) throws Exception {
                        mvpView.successVote(optionId);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        // Vote failures are likewise reported without the option id or the error.
                        mvpView.failedVote();
                    }
                })
        );
    }

    /**
     * status true likes the comment and false unlikes it. On success the position and id that the
     * caller passed are handed back so the view can find the comment. Every failure, HTTP or not,
     * becomes failedLikeComment.
     */
    public void likeComment(final int position, boolean status, final String commentId, String token) {
        if (status) {
            //like
            addSubscription(
                AuthLily.getService().sendLikeComment(commentId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MetaResponse>() {

                        @Override
                        public void accept(@NonNull MetaResponse t) throws Exception {
                            mvpView.successLikeComment(position, commentId);
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            mvpView.failedLikeComment();
                        }
                    })
            );
        } else {
            addSubscription(
                AuthLily.getService().unLikeComment(commentId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MetaResponse>() {

                        @Override
                        public void accept(@NonNull MetaResponse t) throws Exception {
                            mvpView.successLikeComment(position, commentId);
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            mvpView.failedLikeComment();
                        }
                    })
            );
        }
    }
}
