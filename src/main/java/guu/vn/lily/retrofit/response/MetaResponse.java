package guu.vn.lily.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the calls whose only result is the status: {"meta": {"code", "message"}}. Any "data"
 * the server adds is ignored.
 */
public class MetaResponse {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    public Meta getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return "MetaResponse{meta=" + meta + "}";
    }
}
