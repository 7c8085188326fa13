package guu.vn.lily.base.mvp;

import guu.vn.lily.retrofit.response.Meta;

/**
 * What every presenter reports to its screen. T is the type of the main result.
 */
public interface BaseView<T> {
    void showLoading();

    void hideLoading();

    void success(T data);

    /**
     * The server answered with an error; meta holds its code and message.
     */
    void failed(Meta meta);

    /**
     * The request failed without a readable server answer (no connection, timeout, bad body).
     */
    void error();
}
