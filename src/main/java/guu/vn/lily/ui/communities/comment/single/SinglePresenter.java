/*
 * Drives the single-comment screen: each method sends one request through AuthLily's service, runs
 * it on the io scheduler, delivers the result on the Android main thread and reports back to the
 * SingleView held in mvpView. Every subscription is handed to addSubscription from BasePresenter.
 * loadSingle fetches the comment with its context and is the only call that shows a loading state
 * or routes errors through handleError. loadBefore and loadAfter page around a comment, while
 * toggleLike, vote and toggleCommentLike send actions whose failures go to their own failed
 * callback on the view.
 */
package guu.vn.lily.ui.communities.comment.single;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.communities.comment.CommentsResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SinglePresenter extends BasePresenter<SingleView> {

    /**
     * Passed as the limit argument to getSingleBefore and getSingleAfter, so both paging calls
     * send 10.
     */
    public static final int LIMIT = 10;

    public SinglePresenter(SingleView mvpView) {
        super(mvpView);
    }

    /**
     * Calls showLoading before the request starts. The view receives the SingleData from
     * SingleResponse.data through success, and any error goes to handleError, inherited from
     * BasePresenter.
     */
    void loadSingle(final String commentId, String token) {

        mvpView.showLoading();
        Disposable subscription = AuthLily
                .getService()
                .getSingleComment(commentId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // The raw Consumer receives Object, so accept casts it to the response type
                    // and forwards it to a typed onResponse helper; every subscriber in this class
                    // uses the same cast-and-forward pattern.
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onResponse((SingleResponse) o);
                    }

                    // Only the data field of the SingleResponse is passed on; the other
                    // BaseResponse fields are not read here.
                    public void onResponse(@NonNull SingleResponse data) throws Exception {
                        mvpView.success(data.data);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(@NonNull Throwable error) throws Exception {
                        handleError(error);
                    }
                });
        // Each Disposable is passed to addSubscription; otherwise the presenter would keep no
        // reference to the running request.
        addSubscription(subscription);
    }

    /**
     * commentId is the anchor sent to getSingleBefore. No loading state is shown, and any failure only
     * calls failedBefore.
     */
    void loadBefore(String commentId, String token) {
        Disposable subscription = AuthLily
                .getService()
                .getSingleBefore(commentId, token, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onResponse((CommentsResponse) o);
                    }

                    public void onResponse(@NonNull CommentsResponse data) throws Exception {
                        // data.data is the CommentsData page carried by the CommentsResponse.
                        mvpView.successBefore(data.data);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(@NonNull Throwable error) throws Exception {
                        mvpView.failedBefore();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Works like loadBefore but calls getSingleAfter: no loading state is shown, results go to
     * successAfter, and any failure only calls failedAfter.
     */
    void loadAfter(String commentId, String token) {
        Disposable subscription = AuthLily
                .getService()
                .getSingleAfter(commentId, token, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onResponse((CommentsResponse) o);
                    }

                    public void onResponse(@NonNull CommentsResponse data) throws Exception {
                        mvpView.successAfter(data.data);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(@NonNull Throwable error) throws Exception {
                        mvpView.failedAfter();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * needLike picks the request: true sends sendLike and false sends unLike for topicId. Both
     * branches report through the same successLike and failedLike callbacks, so the callback
     * itself does not say which action finished. The MetaResponse body is not read, and reaching
     * onResponse counts as success.
     */
    void toggleLike(boolean needLike, String topicId, String token) {

        if (needLike) {
            Disposable subscription = AuthLily
                    .getService()
                    .sendLike(topicId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onResponse((MetaResponse) o);
                        }

                        public void onResponse(@NonNull MetaResponse response) throws Exception {
                            mvpView.successLike();
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onError((Throwable) o);
                        }

                        public void onError(@NonNull Throwable error) throws Exception {
                            mvpView.failedLike();
                        }
                    });
            addSubscription(subscription);
        } else {
            Disposable subscription = AuthLily.getService().unLike(topicId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onResponse((MetaResponse) o);
                        }

                        public void onResponse(@NonNull MetaResponse response) throws Exception {
                            mvpView.successLike();
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onError((Throwable) o);
                        }

                        public void onError(@NonNull Throwable error) throws Exception {
                            mvpView.failedLike();
                        }
                    });
            addSubscription(subscription);
        }

    }

    /**
     * optionId is final because the success callback passes it back through successVote so the
     * view can mark the chosen option. A failure calls failedVote with no argument.
     */
    void vote(final String optionId, String token) {
        Disposable subscription = AuthLily.getService().sendVote(optionId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onResponse((MetaResponse) o);
                    }

                    public void onResponse(@NonNull MetaResponse response) throws Exception {
                        mvpView.successVote(optionId);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(@NonNull Throwable error) throws Exception {
                        mvpView.failedVote();
                    }
                });

        addSubscription(subscription);
    }

    /**
     * position is echoed back so the view can update that row. successLikeComment receives commentId
     * as its second argument, and token is only sent to the service.
     */
    void toggleCommentLike(final int position, boolean needLike, final String commentId, String token) {
        // Makes the same choice as toggleLike: true calls sendLikeComment and false calls
        // unLikeComment, and both paths end in successLikeComment or failedLikeComment.
        if (needLike) {
            Disposable subscription = AuthLily
                    .getService()
                    .sendLikeComment(commentId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onResponse((MetaResponse) o);
                        }

                        // position and commentId must be final to be read inside this anonymous
                        // class, and they are returned exactly as they were passed in.
                        public void onResponse(@NonNull MetaResponse response) throws Exception {
                            mvpView.successLikeComment(position, commentId);
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onError((Throwable) o);
                        }

                        // failedLikeComment receives no position, so this call does not tell the
                        // view which row's request failed.
                        public void onError(@NonNull Throwable error) throws Exception {
                            mvpView.failedLikeComment();
                        }
                    });
            addSubscription(subscription);
        } else {
            Disposable subscription = AuthLily.getService().unLikeComment(commentId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onResponse((MetaResponse) o);
                        }

                        public void onResponse(@NonNull MetaResponse response) throws Exception {
                            mvpView.successLikeComment(position, commentId);
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            onError((Throwable) o);
                        }

                        public void onError(@NonNull Throwable error) throws Exception {
                            mvpView.failedLikeComment();
                        }
                    });
            addSubscription(subscription);
        }

    }
}
