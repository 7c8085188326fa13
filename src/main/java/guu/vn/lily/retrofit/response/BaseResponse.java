package guu.vn.lily.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a server reply: {"meta": {"code", "message"}, "data": T}. Subclasses fix T, so Gson
 * reads the payload type from the generic superclass.
 */
public class BaseResponse<T> {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("data")
    public T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{meta=" + meta + ", data=" + data + "}";
    }
}
