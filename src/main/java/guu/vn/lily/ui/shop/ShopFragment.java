/*
 * Shows a shop web page inside a WebView and sends the logged-in user's token as a request header.
 * onViewCreated builds the header map from the hosting MainActivity, configures the WebView, then
 * loads the host URL with "shop" appended. The client objects attached in setupWebView get this
 * fragment as their IWebPageView and report progress and connection failures back through the
 * interface methods at the bottom. Lifecycle methods pause, resume and tear down the WebView, and
 * canGoBack/goBack let the host walk the page history; every WebView access is null-checked
 * because teardown sets the field to null.
 */
package guu.vn.lily.ui.shop;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.BaseFragment;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.ui.webview.IWebPageView;
import guu.vn.lily.ui.webview.MyWebChromeClient;
import guu.vn.lily.ui.webview.MyWebViewClient;
import guu.vn.lily.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ShopFragment extends BaseFragment implements IWebPageView {
    @BindView(R.id.webView)
    WebView mWebview;
    /**
     * Set by casting getActivity() in onViewCreated, so the fragment must be hosted by a
     * MainActivity or that cast throws ClassCastException.
     */
    MainActivity activity;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.state_view)
    StateView stateView;
    /**
     * Used for the first load and again by the retry listener in connectError, so a retry sends
     * the token read when the view was created.
     */
    Map<String, String> headers;
    public static ShopFragment newInstance() {

        return new ShopFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_webview_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) getActivity();
        headers = new HashMap<>();
        headers.put("X-GUU-TOKEN", activity.getGuu_token());
        // The clients must be attached before loadUrl so the first page's progress and error
        // events reach this fragment.
        setupWebView();
        // The host string is joined to "shop" with no separator, so the resource must end with
        // "/": a host ending in ".../" gives ".../shop".
        mWebview.loadUrl(guu.vn.lily.LilyApplication.getAppContext().getString(R.string.web_app_host) + "shop", headers);
    }
    @SuppressLint("SetJavaScriptEnabled")
    void setupWebView() {
        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // API 19 and above render through a hardware layer; older versions fall back to a software
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        // Load images automatically and enable JavaScript
        mWebview.getSettings().setLoadsImagesAutomatically(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Both clients take this fragment as their callback target, which is how startProgress,
        // progressChanged, connectError and receivedError get called.
        mWebview.setWebViewClient(new MyWebViewClient(this));
        mWebview.setWebChromeClient(new MyWebChromeClient(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
            // resumeTimers resumes JavaScript timers for every WebView in the app, not only this
            // one.
            mWebview.resumeTimers();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebview != null) {
            // Teardown order: detach from the parent, clear child views, swap in a blank page,
            // stop loading, drop both clients, then destroy.
            ViewGroup parentViewGroup = (ViewGroup) mWebview.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mWebview);
            }
            mWebview.removeAllViews();
            mWebview.loadUrl("about:blank");
            mWebview.stopLoading();
            // Dropping the clients stops further callbacks into a fragment whose views are being
            // released.
            mWebview.setWebChromeClient(null);
            mWebview.setWebViewClient(null);
            mWebview.destroy();
            // Once null, the lifecycle methods, canGoBack, goBack and the later onDestroy block
            // all skip the WebView.
            mWebview = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when onDestroyView has not already released and nulled the WebView.
        if (mWebview != null) {
            mWebview.loadUrl("about:blank");
            mWebview.stopLoading();
            mWebview.removeAllViews();
            ViewGroup parentViewGroup = (ViewGroup) mWebview.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mWebview);
            }
            mWebview.setWebChromeClient(null);
            mWebview.setWebViewClient(null);
            mWebview.destroy();
            mWebview = null;
        }
    }

    public boolean canGoBack() {
        // Returns false once the WebView is released, so the caller handles back navigation
        // itself.
        return mWebview != null && mWebview.canGoBack();
    }

    public void goBack() {
        if (mWebview != null) {
            mWebview.goBack();
        }
    }

    @Override
    public void startProgress() {
        LogUtils.e("ShopFragment", "startprogress");
        // Callbacks can arrive after the views are unbound, hence the null checks here and in the
        // other progress methods.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hindProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void progressChanged(int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void connectError(final WebView webView , final String url) {
        if (stateView != null) {
            stateView.setViewState(StateView.STATE_FAILED);
        }
        if (progressBar != null && mWebview != null) {
            progressBar.setVisibility(View.GONE);
            // A blank page replaces the failed page behind the failure state.
            mWebview.loadUrl("about:blank");
            if (stateView != null) {
                // Set only while both views still exist; the retry shows content again and reloads
                // the failed URL on the WebView that reported it, with the same headers.
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        stateView.setViewState(StateView.STATE_CONTENT);
                        progressBar.setVisibility(View.VISIBLE);
                        webView.loadUrl(url, headers);
                    }
                });
            }
        }
    }

    @Override
    public void receivedError(int code, String error) {
        // Only logs the code and message; the visible failure state comes from connectError.
        LogUtils.e("ShopFragment", String.format("Error: %s - %s", code, error));
    }

    @Override
    public void receivedTitle(String title) {
    }
}
