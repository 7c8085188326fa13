/*
 * Posts a new community topic, first uploading an image when one is given and attaching the media
 * id that the upload returns to the topic. Both paths end in a raw ResponseBody that is parsed as
 * JSON on the main thread after the network work runs on the io scheduler. A reply with a "data"
 * object gives the view its topic_id, and any other reply goes to reportFailure. In the image
 * path, onErrorReturn turns upload or posting errors into such a body so they reach the same
 * parsing step. The loading indicator and all results are shown only while a view is attached.
 */
package guu.vn.lily.ui.communities.add;

import android.net.Uri;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.UploadResponse;
import guu.vn.lily.ui.communities.entries.TopicAdd;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageView;

public class AddPresenter extends BasePresenter<MessageView> {

    public AddPresenter(MessageView mvpView) {
        super(mvpView);
    }

    /**
     * A reply without "data" is reported to the view with the meta it carries, or as an error
     * when it has none.
     */
    private void reportFailure(String res) {
        // The text is wrapped back into a JSON body because getMetaError takes a body, and the
        // original was already read into res; an OkHttp body can be read only once.
        Meta meta = getMetaError(ResponseBody.create(MediaType.parse("application/json"), res));
        if (meta != null) mvpView.failed(meta);
        else mvpView.error();
    }

    /**
     * A null uri sends the topic as text only. With a uri, token and nsfw go as multipart fields
     * beside the file. Each request's subscription is passed to addSubscription.
     */
    public void addTopic(final TopicAdd topic, Uri uri, String nsfw, String token) {
        if(isViewAttached()){
            mvpView.showLoading();
        }

        if(uri!=null) {
            // The Uri's path is used directly as a filesystem path, so uri must point at a local
            // file.
            File file = new File(uri.getPath());
            RequestBody tokenBody =  RequestBody.create(MediaType.parse("multipart/form-data"), token);
            RequestBody nsfwBody = RequestBody.create(MediaType.parse("multipart/form-data"), nsfw);
            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            addSubscription(AuthLily.getService()
                    .updateImage(tokenBody, nsfwBody, body)
                    .flatMap(new Function<UploadResponse, ObservableSource<ResponseBody>>() {
                        @Override
                        public ObservableSource<ResponseBody> apply(@NonNull UploadResponse uploadResponse) throws Exception {
                            // This mutates the caller's TopicAdd, so the posted topic carries the
                            // media id from the upload.
                            topic.setMedia_id(uploadResponse.data.getMedia_id());
                            return AuthLily.getService().sendTopic(topic);
                        }
                    })
                    .onErrorReturn(new Function<Throwable, ResponseBody>() {
                        @Override
                        public ResponseBody apply(@NonNull Throwable throwable) throws Exception {
                            if (throwable instanceof HttpException) {
                                // The server's error body becomes the emitted value, so an HTTP
                                // error is parsed below like a normal reply and usually ends in
                                // reportFailure.
                                return ResponseBody.create(MediaType.parse("text/plain"), ((HttpException) throwable).response().errorBody().string());
                            }
                            // JSONObject.quote escapes the exception message, so the JSON stays
                            // valid. For example, "timeout" gives
                            // {"meta":{"code":200,"message":"Upload image failed: timeout"}}. That
                            // has no "data", so it goes to reportFailure.
                            return ResponseBody.create(MediaType.parse("text/plain"), "{\"meta\":{\"code\":200,\"message\":"+JSONObject.quote("Upload image failed: "+throwable.getMessage())+"}}");
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(@NonNull ResponseBody responseBody) throws Exception {
                            if(isViewAttached()){
                                try{
                                    String res = responseBody.string();
                                    JSONObject jb = new JSONObject(res);
                                    // optString yields an empty string when the data object has no
                                    // topic_id.
                                    if(jb.has("data")){
                                        mvpView.success(jb.getJSONObject("data").optString("topic_id"));
                                    }
                                    else reportFailure(res);

                                }
                                catch (IOException | JSONException e){
                                    // An unreadable or non-JSON reply, such as a plain-text error
                                    // body, ends here.
                                    mvpView.error();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Upstream errors have already become bodies, so this runs only if
                            // that conversion throws or the consumer above throws something other
                            // than IOException or JSONException.
                            handleError(throwable);
                        }
                    })
            );
        }else {
            // There is no onErrorReturn here, so network and HTTP failures go straight to
            // handleError instead of being parsed.
            addSubscription(AuthLily.getService().sendTopic(topic)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(@NonNull ResponseBody responseBody) throws Exception {
                            if(isViewAttached()){
                                try{
                                    String res = responseBody.string();
                                    JSONObject jb = new JSONObject(res);
                                    if(jb.has("data")){
                                        mvpView.success(jb.getJSONObject("data").optString("topic_id"));
                                    }
                                    else reportFailure(res);

                                }
                                catch (IOException | JSONException e){
                                    mvpView.error();
                                }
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
