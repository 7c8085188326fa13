/*
 * Drives the sub-comment screen: it fetches reply pages and sends like or unlike requests for a
 * comment, passing results to a CommentsView. Each request is an RxJava chain that runs on the io
 * scheduler, is observed on the main thread and is registered through addSubscription. Page
 * results and like results reach the view only while it is attached. Page failures go to the
 * shared handleError, while like failures go through handleLikeError so the view can tell a
 * server-reported error from any other.
 */
package unnamed;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.communities.comment.CommentsResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter<CommentsView> {

    public CommentPresenter(CommentsView baseView) {
        super(baseView);
    }

    /**
     * lastId is passed through as the paging cursor. Results reach the view only if it is still
     * attached when they arrive. subscribeOn affects the source wherever it sits in the chain, so
     * the request still runs on the io scheduler even though observeOn comes first.
     */
    public void loadSubComments(String commentId, String lastId, String token) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        addSubscription(
                AuthLily.getService().getSubComment(commentId, lastId, token)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<CommentsResponse>() {
                            @Override
                            public void accept(@NonNull CommentsResponse response) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.success(response.data);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                handleError(e);
                            }
                        }));
    }

    /**
     * status chooses the call: true sends a like, false an unlike. Both success paths report the
     * same successLikeComment with the original position and id, so the view applies the same
     * local toggle either way.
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
                                    if (isViewAttached()) {
                                        mvpView.successLikeComment(position, commentId);
                                    }
                                }
                            }, new Consumer<Throwable>() {

                                @Override
                                public void accept(@NonNull Throwable e) throws Exception {
                                    handleLikeError(e);
                                }
                            }));
        } else {
            addSubscription(
                    AuthLily.getService().unLikeComment(commentId, token)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<MetaResponse>() {

                                @Override
                                public void accept(@NonNull MetaResponse t) throws Exception {
                                    if (isViewAttached()) {
                                        mvpView.successLikeComment(position, commentId);
                                    }
                                }
                            }, new Consumer<Throwable>() {

                                @Override
                                public void accept(@NonNull Throwable e) throws Exception {
                                    handleLikeError(e);
                                }
                            }));
        }
    }

    /**
     * Does nothing once the view is detached. An HTTP error whose body yields a Meta goes to
     * failedLike with that Meta. An HTTP error with no Meta, and any throwable that is not an
     * HttpException, goes to errorLike.
     */
    private void handleLikeError(Throwable t) {
        if (isViewAttached()) {
            if (t instanceof HttpException) {
                Meta meta = getMetaError(((HttpException) t).response().errorBody());
                if (meta != null) {
                    mvpView.failedLike(meta);
                } else {
                    mvpView.errorLike();
                }

            } else {
                mvpView.errorLike();
            }
        }
    }
}
