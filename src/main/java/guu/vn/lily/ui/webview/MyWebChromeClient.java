/*
 * Forwards a WebView's title and loading-progress events to an IWebPageView after the default
 * WebChromeClient handling runs. The listener is fixed at construction and is called without a
 * null check, so it must be non-null.
 */
package guu.vn.lily.ui.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {

    private IWebPageView pageListener;

    public MyWebChromeClient(IWebPageView pageListener){
        this.pageListener = pageListener;
    }

    /*
    重写父类方法，把网页的标题回传回来
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        pageListener.receivedTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        pageListener.progressChanged(newProgress);
    }
}
