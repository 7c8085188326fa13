package guu.vn.lily.retrofit;

import guu.vn.lily.R;
import guu.vn.lily.ui.health.entries.QuoteResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The content API (base URL: setting api_base_url): read-only catalogue content for the home
 * screens. Replies are JSON {"meta", "data"}.
 */
public interface ApiLily {

    /** A quote picked at random from the catalogue. */
    @GET("quote/random")
    Observable<QuoteResponse> getQuoteRandom();

    /** Short timeouts: the home screen shows its other parts when the quote fails. */
    static ApiLily getServiceShort() {
        return Holder.serviceShort();
    }

    final class Holder {
        private static ApiLily serviceShort;

        private Holder() {
        }

        static synchronized ApiLily serviceShort() {
            if (serviceShort == null) {
                serviceShort = AuthLily.Clients.create(ApiLily.class,
                        AuthLily.Clients.setting(R.string.api_base_url),
                        AuthLily.Clients.TIMEOUT_SHORT_SECONDS, null);
            }
            return serviceShort;
        }
    }
}
