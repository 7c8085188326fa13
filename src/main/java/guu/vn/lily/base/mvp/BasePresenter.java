package guu.vn.lily.base.mvp;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.retrofit.response.Meta;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of every presenter. It holds the view it reports to until detachView, and the requests it
 * started (Rx subscriptions and Retrofit calls), which detachView stops.
 */
public class BasePresenter<V extends BaseView> {

    private static final String TAG = "BasePresenter";
    private static final Gson GSON = new Gson();

    /**
     * Null once the view is detached; check isViewAttached before calling it from a callback.
     */
    protected V mvpView;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final List<Call<?>> calls = new ArrayList<>();

    public BasePresenter(V mvpView) {
        this.mvpView = mvpView;
    }

    public V getView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    /**
     * Forgets the view and stops every subscription and call still running, so no callback reaches
     * a closed screen.
     */
    public void detachView() {
        mvpView = null;
        clearSubscriptions();
    }

    /**
     * Disposes the subscriptions and cancels the calls added so far. The presenter stays usable:
     * later additions are tracked again.
     */
    public void clearSubscriptions() {
        compositeDisposable.clear();
        synchronized (calls) {
            for (Call<?> call : calls) {
                if (!call.isCanceled())
                    call.cancel();
            }
            calls.clear();
        }
    }

    protected void addSubscription(Disposable disposable) {
        if (disposable != null)
            compositeDisposable.add(disposable);
    }

    protected void addCalls(Call<?> call) {
        if (call == null)
            return;
        synchronized (calls) {
            calls.add(call);
        }
    }

    /**
     * Reports a failed request to the view: failed(meta) when the server's error body carries a
     * meta, error() otherwise. Nothing happens once the view is detached.
     */
    protected void handleError(Throwable throwable) {
        if (throwable != null)
            Log.w(TAG, "Request failed: " + throwable);
        if (!isViewAttached())
            return;
        Meta meta = getMetaError(throwable);
        if (meta != null) {
            mvpView.failed(meta);
        } else {
            mvpView.error();
        }
    }

    /**
     * The meta of an HTTP error's body, or null for any other failure.
     */
    protected Meta getMetaError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            if (response != null)
                return getMetaError(response.errorBody());
        }
        return null;
    }

    /**
     * Reads a server error body such as {"meta":{"code":401,"message":"..."}} into a Meta. A body
     * that is the meta object itself is accepted too. Returns null when the body is missing or
     * holds no meta. The body is consumed.
     */
    protected Meta getMetaError(ResponseBody body) {
        if (body == null)
            return null;
        try {
            String text = body.string();
            JsonElement root = new JsonParser().parse(text);
            if (root == null || !root.isJsonObject())
                return null;
            JsonObject object = root.getAsJsonObject();
            JsonElement meta = object.get("meta");
            if (meta != null && meta.isJsonObject())
                return GSON.fromJson(meta, Meta.class);
            if (object.has("code"))
                return GSON.fromJson(object, Meta.class);
            return null;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            Log.w(TAG, "Unreadable error body", e);
            return null;
        } finally {
            body.close();
        }
    }
}
