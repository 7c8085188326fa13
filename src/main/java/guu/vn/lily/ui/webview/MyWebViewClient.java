/*
 * Forwards a WebView's navigation, page-finished and error events to an IWebPageView while keeping
 * the default WebViewClient behavior. Each navigation request shows progress, and each finished
 * page hides it. Errors are reported through receivedError, and timeout, host-lookup and
 * connection failures also go to connectError with the failing URL.
 */
package guu.vn.lily.ui.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    private IWebPageView pageListener;

    public MyWebViewClient(IWebPageView pageListener){
        this.pageListener = pageListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        pageListener.startProgress();
        // Returning the default result lets the WebView load the URL itself; the listener only
        // learns that loading started.
        return super.shouldOverrideUrlLoading(view, url);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload is the one newer Android versions call, so both overloads
        // show progress in the same way.
        pageListener.startProgress();
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 在此处隐藏进度条
        pageListener.hindProgressBar();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        pageListener.receivedError(errorCode, description);
        // Only these three network codes count as connection errors; other codes reach
        // receivedError alone.
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT: // 超时
            case WebViewClient.ERROR_HOST_LOOKUP: // 找不到主机
            case WebViewClient.ERROR_CONNECT: // 服务器拒绝连接
                pageListener.connectError(view, failingUrl);
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures, such as an image or script, continue below, so connectError can
        // fire with a URL other than the page's own.
        if (request.isForMainFrame()) {
            // The default implementation already forwarded this to the four-argument version.
            return;
        }
        int errorCode = error.getErrorCode();
        // getDescription returns a CharSequence, which is converted here to match the listener's
        // String parameter.
        pageListener.receivedError(errorCode, error.getDescription().toString());
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT: // 超时
            case WebViewClient.ERROR_HOST_LOOKUP: // 找不到主机
            case WebViewClient.ERROR_CONNECT: // 服务器拒绝连接
                pageListener.connectError(view, request.getUrl().toString());
                break;
        }
    }
}
