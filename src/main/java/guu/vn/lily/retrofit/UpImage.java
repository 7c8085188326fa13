package guu.vn.lily.retrofit;

import guu.vn.lily.R;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The image upload server (base URL: setting upload_base_url): stores profile pictures. The
 * reply is JSON {"meta", "data": {"media_id", "publish_url", ...}}; publish_url is then sent as
 * the avatar in AuthLily.userUpdate.
 */
public interface UpImage {

    /** Multipart parts: access_token and the image part "file". */
    @Multipart
    @POST("avatar")
    Observable<ResponseBody> updateAvatar(@Part("access_token") RequestBody accessToken, @Part MultipartBody.Part file);

    static UpImage getService() {
        return Holder.service();
    }

    final class Holder {
        private static UpImage service;

        private Holder() {
        }

        static synchronized UpImage service() {
            if (service == null) {
                service = AuthLily.Clients.create(UpImage.class,
                        AuthLily.Clients.setting(R.string.upload_base_url),
                        AuthLily.Clients.TIMEOUT_SECONDS, null);
            }
            return service;
        }
    }
}
