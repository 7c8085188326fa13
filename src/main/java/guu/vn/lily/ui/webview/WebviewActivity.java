/*
 * A full-screen web screen that loads either a URL or an HTML string passed in the launching
 * intent, under an up-enabled toolbar with an optional title. It registers itself as the
 * IWebPageView for both web clients, so page starts and finishes toggle the progress view. The
 * error, progress and title callbacks do nothing.
 */
package guu.vn.lily.ui.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

/**
 * Show any WebPage from URL, Text
 */

public class WebviewActivity extends AppCompatActivity implements IWebPageView {

    /**
     * Extra keys read in onCreate; callers put string values under them.
     */
    public static final String CONTENT = "webbody";
    public static final String TITLE = "webtitle";
    public static final String URL = "weburl";

    @BindView(R.id.webView) WebView mWebview;
    @BindView(R.id.charge_progress) View progress;
    String url;
    String title;
    String body;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Binding has to follow setContentView so the views exist, and precede
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The built-in title is turned off because the title is shown in toolbar_title
            // instead.
            ab.setDisplayShowTitleEnabled(false);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(URL)) {
                url = bundle.getString(URL);
            }

            if (bundle.containsKey(TITLE)) {
                title = bundle.getString(TITLE);
            }
            if (bundle.containsKey(CONTENT)) {
                body = bundle.getString(CONTENT);
            }
        }

        // With no title extra, or an empty one, the layout's own toolbar_title text remains.
        if (!TextUtils.isEmpty(title)) {
            toolbar_title.setText(title);
        }
        // The clients are attached before any load, so onPageFinished for the first page reaches
        // hindProgressBar.
        mWebview.setWebViewClient(new MyWebViewClient(this));
        mWebview.setWebChromeClient(new MyWebChromeClient(this));

        // A URL wins when both extras are given; the body is used only when the URL is missing or
        // empty, and with neither nothing loads.
        if (!TextUtils.isEmpty(url)) {
            mWebview.loadUrl(url);
        } else if (!TextUtils.isEmpty(body)) {
            // With null base and history URLs, the string loads as UTF-8 text/html and relative
            // links have no base to resolve against.
            mWebview.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key and leaves this screen.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindProgressBar() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void connectError(WebView webView, String url) {

    }

    @Override
    public void progressChanged(int progress) {

    }

    @Override
    public void receivedError(int errorCode, String description) {

    }

    @Override
    public void receivedTitle(String title) {

    }
}
