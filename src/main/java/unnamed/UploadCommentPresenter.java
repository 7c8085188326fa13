/*
 * Posts a reply to a topic, uploading an optional image first, and reports the outcome to the
 * attached TopicCommentView. With a Uri, the image upload and the comment request run as a single
 * RxJava chain: flatMap passes the returned media id into sendComment. Without a Uri, sendComment
 * is called with a null media id. Both chains run their network work on the io scheduler, deliver
 * results on the Android main thread, and are registered through addSubscription.
 */
package unnamed;

import android.net.Uri;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.UploadResponse;
import guu.vn.lily.ui.communities.comment.ReplyResponse;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadCommentPresenter extends BasePresenter<TopicCommentView> {
    public UploadCommentPresenter(TopicCommentView mvpView) {
        super(mvpView);
    }

    public void uploadAndComment(Uri uri, final String nsfw, final String topicId,
                                 final String content, final String parentId,
                                 final int isAnonymous ,
                                 final String token) {
        // The loading indicator is shown before either branch, and only while a view is attached.
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        if (uri != null) {
            // uri.getPath() is used directly as a filesystem path, so the Uri must point to a
            // local file.
            File imageFile = new File(uri.getPath());

            RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);

            RequestBody nsfwBody = RequestBody.create(MediaType.parse("multipart/form-data"),nsfw);

            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            // The server receives the image in a form part named "file", alongside the token and
            // nsfw parts built above.
            MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file",imageFile.getName(), fileBody);

            addSubscription(AuthLily.getService().updateImage(tokenBody, nsfwBody, multipartBody)
                    .flatMap(new Function<UploadResponse, ObservableSource<ReplyResponse>>() {
                        @Override
                        public ObservableSource<ReplyResponse> apply(@NonNull UploadResponse uploadResponse) throws Exception {
                            // This runs only after the upload succeeds. A failed upload goes
                            // straight to handleError, and no comment is sent.
                            return AuthLily.getService().sendComment(topicId, content, parentId, isAnonymous, uploadResponse.data.getMedia_id(), token);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ReplyResponse>() {
                        @Override
                        public void accept(@NonNull ReplyResponse replyResponse) throws Exception {
                            // The result is dropped when no view is attached by the time it
                            // arrives.
                            if (isViewAttached()) {
                                mvpView.success(replyResponse.data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            handleError(throwable);
                        }
                    }));
        } else {
            // With no image, the comment is sent directly with a null media id.
            addSubscription(AuthLily.getService().sendComment(topicId, content, parentId, isAnonymous ,null, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ReplyResponse>() {
                        @Override
                        public void accept(@NonNull ReplyResponse replyResponse) throws Exception {
                            if (isViewAttached()) {
                                mvpView.success(replyResponse.data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            handleError(throwable);
                        }
                    }));
        }
    }
}
