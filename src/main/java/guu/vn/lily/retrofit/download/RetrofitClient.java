package guu.vn.lily.retrofit.download;

import java.io.File;
import java.util.concurrent.TimeUnit;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * File downloads from the download host (setting download_host). A relative file URL is resolved
 * against the base URL given to initClient_BaseUrl; an absolute one is fetched as it is.
 */
public class RetrofitClient {

    /** The one call of the download host: GET of a file, streamed. */
    public interface DownloadApi {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String fileUrl);
    }

    private static final long TIMEOUT_SECONDS = 60;

    private static RetrofitClient instance;

    private final DownloadApi api;
    private final String baseUrl;

    private RetrofitClient(OkHttpClient client, String baseUrl) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        this.baseUrl = baseUrl;
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadApi.class);
    }

    /**
     * Sets the client used by getInstance. client may be null for a default one; the instance is
     * rebuilt only when the base URL changes or a client is given.
     */
    public static synchronized void initClient_BaseUrl(OkHttpClient client, String baseUrl) {
        if (instance == null || client != null || !instance.baseUrl.equals(baseUrl)) {
            instance = new RetrofitClient(client, baseUrl);
        }
    }

    /** The client set by initClient_BaseUrl, or one for the download_host setting. */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient(null,
                    LilyApplication.getAppContext().getString(R.string.download_host));
        }
        return instance;
    }

    /**
     * Downloads fileUrl into destFileDir/fileName off the main thread and reports to observer on
     * the main thread. Dispose the result to cancel.
     */
    public Disposable downloadFile(String fileUrl, final String destFileDir, final String fileName,
                                   final FileDownLoadObserver<File> observer) {
        return api.download(fileUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        return observer.saveFile(body, destFileDir, fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }
}
