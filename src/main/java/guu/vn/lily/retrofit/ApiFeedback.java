package guu.vn.lily.retrofit;

import guu.vn.lily.R;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The feedback collector (base URL: setting feedback_base_url): receives the text users write in
 * the rating dialog. Only the status of the reply matters.
 */
public interface ApiFeedback {

    @FormUrlEncoded
    @POST("feedback/send")
    Call<Void> feedbackSend(@Field("guu_id") String guuId, @Field("content") String content);

    static ApiFeedback getServiceFeedback() {
        return Holder.service();
    }

    final class Holder {
        private static ApiFeedback service;

        private Holder() {
        }

        static synchronized ApiFeedback service() {
            if (service == null) {
                service = AuthLily.Clients.create(ApiFeedback.class,
                        AuthLily.Clients.setting(R.string.feedback_base_url),
                        AuthLily.Clients.TIMEOUT_SECONDS, null);
            }
            return service;
        }
    }
}
