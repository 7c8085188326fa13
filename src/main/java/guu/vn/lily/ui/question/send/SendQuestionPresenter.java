/*
 * Sends a new question to the server through the shared service, optionally uploading one image
 * first, and reports the outcome to the view. Both network calls are subscribed on the io
 * scheduler, and results are delivered on the Android main thread. A response with data goes to
 * success, and one without data goes to failed with its meta. Each subscription is passed to
 * addSubscription from the base presenter.
 */
package guu.vn.lily.ui.question.send;

import android.net.Uri;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.UploadResponse;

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

public class SendQuestionPresenter extends BasePresenter<SendQuestionView> {
	public SendQuestionPresenter(SendQuestionView mvpView) {
		super(mvpView);
	}
	
	/**
	 * With a uri, the file is uploaded first and the question is sent with the returned media id.
	 * Without one, only the question is sent. token and nsfw travel as form parts next to the
	 * file.
	 */
	public void sendQuestion(final SendQuestion question, final Uri uri, final String nsfw, final String token) {
		mvpView.showLoading();
		if (uri != null) {
			// The uri's path is read as a local file path, and that file is streamed as the "file"
			// form part under its own name.
			File file = new File(uri.getPath());
			final RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
			final RequestBody nsfwBody = RequestBody.create(MediaType.parse("multipart/form-data"), nsfw);
			final RequestBody requestFile =  RequestBody.create(MediaType.parse("multipart/form-data"), file);
			MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
			// flatMap starts questionSend only after the upload succeeds, because the question
			// needs the media id the upload returns; a failed upload never sends the question.
			addSubscription(
					AuthLily.getService().updateImage(tokenBody, nsfwBody, body)
					.flatMap(new Function<UploadResponse, ObservableSource<SendQuestionResponse>>() {
						@Override
						public ObservableSource<SendQuestionResponse> apply(@NonNull UploadResponse uploadResponse) throws Exception {
							// Mutates the caller's question object, so the question still carries
							// the media id after this call.
							question.setMedia_id(uploadResponse.data.getMedia_id());
							return AuthLily.getService().questionSend(question);
						}
					})
							.onErrorReturn(new Function<Throwable, SendQuestionResponse>(){
								// A failure in either the upload or the send becomes a response
								// carrying the server's meta (or an upload-failed one) and no
								// data, which the consumer below reports as failed.
								@Override
								public SendQuestionResponse apply(@NonNull Throwable throwable) throws Exception {
									SendQuestionResponse response = new SendQuestionResponse();
									Meta meta = getMetaError(throwable);
									response.meta = meta != null ? meta : new Meta(400, "Upload image failed");
									return response;
								}
							})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Consumer<SendQuestionResponse>() {
								   @Override
								   public void accept(@NonNull SendQuestionResponse sendQuestionResponse) throws Exception {
									   if (sendQuestionResponse.data != null) mvpView.success(sendQuestionResponse.data);
									   else mvpView.failed(sendQuestionResponse.meta);
								   }
							   },
							new Consumer<Throwable>() {
								@Override
								public void accept(@NonNull Throwable throwable) throws Exception {
									handleError(throwable);
								}
							}
					));
		} else {
			// This branch has no onErrorReturn, so network errors here go to handleError instead
			// of failed().
			addSubscription(
					AuthLily.getService().questionSend(question)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.io())
							.subscribe(new Consumer<SendQuestionResponse>() {
										   @Override
										   public void accept(@NonNull SendQuestionResponse sendQuestionResponse) throws Exception {
											   if (sendQuestionResponse.data != null) mvpView.success(sendQuestionResponse.data);
											   else mvpView.failed(sendQuestionResponse.meta);
										   }
									   },
									new Consumer<Throwable>() {
										@Override
										public void accept(@NonNull Throwable throwable) throws Exception {
											handleError(throwable);
										}
									}
							));
		}
	}
}
