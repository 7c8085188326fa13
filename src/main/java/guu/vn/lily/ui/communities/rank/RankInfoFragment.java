/*
 * Shows a web page built from the app's host string plus level.html, with a StateView covering it
 * while it loads or after it fails. The hasError flag ties the WebViewClient callbacks together.
 * An error sets it and shows the failed state with a retry, onPageFinished shows content only
 * while the flag is clear, and each retry clears it before reloading.
 */
package guu.vn.lily.ui.communities.rank;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;

public class RankInfoFragment extends Fragment {

    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.stateView) StateView stateView;

    /**
     * True once the current load has reported a page error; reset at each new load.
     */
    boolean hasError = false;

    public static RankInfoFragment newInstance(){
        return new RankInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rank_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment binds its own views here, so webView and stateView can be used only after
        // this call.
        ButterKnife.bind(this, view);

        stateView.setViewState(StateView.STATE_LOADING);
        hasError = false;
        webView.loadUrl(guu.vn.lily.LilyApplication.getAppContext().getString(R.string.web_app_host) + "level.html");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView also calls onPageFinished after a failed load, so without this check the
                // failure screen would be replaced by content.
                if(!hasError)
                    stateView.setViewState(StateView.STATE_CONTENT);
            }

            // The older error callback, used on platforms before API 23; it carries no frame
            // information, so any error it reports counts as a page failure.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hasError = true;
                stateView.setViewState(StateView.STATE_FAILED);
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        hasError = false;
                        stateView.setViewState(StateView.STATE_LOADING);
                        webView.loadUrl(guu.vn.lily.LilyApplication.getAppContext().getString(R.string.web_app_host) + "level.html");
                    }
                });
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Errors for sub-resources such as images or scripts are ignored; only a
                // main-frame failure marks the page as failed.
                if (!req.isForMainFrame())
                    return;
                hasError = true;
                stateView.setViewState(StateView.STATE_FAILED);
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        // Clears the flag before reloading so the next onPageFinished can show the
                        // content.
                        hasError = false;
                        stateView.setViewState(StateView.STATE_LOADING);
                        webView.loadUrl(guu.vn.lily.LilyApplication.getAppContext().getString(R.string.web_app_host) + "level.html");
                    }
                });
            }

            // On API 24 and later, returning true cancels every navigation the page starts, so
            // links never leave the loaded page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The WebView is destroyed together with the view and must not be used afterwards; the
        // next onCreateView inflates a new one.
        webView.removeAllViewsInLayout();
        webView.destroy();
        stateView.removeAllViews();
        stateView = null;
    }
}
