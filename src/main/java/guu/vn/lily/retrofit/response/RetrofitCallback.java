package guu.vn.lily.retrofit.response;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a Retrofit callback into outcomes: onSuccess with the body of a 2xx reply, onFailure
 * with the status code and error body of any other reply, onThrowable when no reply arrived
 * (network error, timeout, unreadable body). onFinish always runs last. A cancelled call only
 * gets onFinish, so screens that cancel their calls on close are not called back.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(int code, ResponseBody errorBody) {
    }

    public void onThrowable(Throwable t) {
    }

    public void onFinish() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                onFailure(response.code(), response.errorBody());
            }
        } finally {
            onFinish();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            if (call == null || !call.isCanceled()) {
                onThrowable(t);
            }
        } finally {
            onFinish();
        }
    }
}
