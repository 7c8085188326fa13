package guu.vn.lily.retrofit.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "meta" object every server reply carries: a status code (200 means success) and a message
 * meant for the user.
 */
public class Meta {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("message")
    public String message;

    public Meta() {
    }

    public Meta(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Meta{code=" + code + ", message='" + message + "'}";
    }
}
