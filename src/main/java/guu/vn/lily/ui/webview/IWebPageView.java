/*
 * Callbacks through which MyWebViewClient and MyWebChromeClient report page loading, progress,
 * errors and titles to the hosting screen.
 */
package guu.vn.lily.ui.webview;

import android.webkit.WebView;

public interface IWebPageView {
    void startProgress();

    void hindProgressBar();

    void connectError(WebView webView, String url);

    void progressChanged(int progress);

    void receivedError(int errorCode, String description);

    void receivedTitle(String title);
}
