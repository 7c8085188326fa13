/*
 * Shows a charge page in a WebView and reports to the caller whether payment went through. The
 * page address comes from the URL extra and JavaScript is on. Navigations pass through
 * ChargeWebClient into handleUri, which marks resultOk when a payment host is visited and closes
 * the screen with RESULT_OK when the page navigates to the screen_payment host. Leaving by the
 * toolbar up button returns RESULT_OK or RESULT_CANCELED according to resultOk.
 */
package guu.vn.lily.ui.wallet.charge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class ChargeWebActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller passes the page address to load.
     */
    public static final String URL = "url_callback";

    @BindView(R.id.webView)
    WebView mWebview;
    @BindView(R.id.charge_progress)
    View progress;
    String url;

    /**
     * Cleared in onCreate, set once any navigation reaches the payment host and not reset
     * afterwards; read only by the up button handler.
     */
    boolean resultOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        resultOk = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(URL);
        }

        initToolBar("Nạp tiền");
        mWebview.setWebViewClient(new ChargeWebClient());
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(url);

    }

    /**
     * Installs the layout's toolbar as the action bar with the given text in its own title view,
     * hides the default title and shows the up arrow. Returns null when the layout has no toolbar.
     */
    public Toolbar initToolBar(String header) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
            tvTitle.setText(header);
        }
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    class ChargeWebClient extends WebViewClient {
        private ChargeWebClient() {
            super();
        }

        /**
         * This string overload serves devices before Android N and the request overload below
         * serves N and later; both hand the address to handleUri.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);

            return handleUri(uri);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            Uri uri = request.getUrl();

            return handleUri(uri);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The spinner is hidden when any page finishes, including pages loaded after the
            // first.
            progress.setVisibility(View.GONE);
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
        }
    }

    private boolean handleUri(Uri uri) {
        String host = uri.getHost();
        String scheme = uri.getScheme();

        // URIs without a host (e.g. tel: or mailto:) are left to the WebView
        if (host == null) {
            return false;
        }

        // Matches the host itself or any subdomain, so pay.payment.example counts but
        // payment.example.org does not.
        if (host.equals("payment.example") || host.endsWith(".payment.example")) {
            resultOk = true;
        }

        if (host.equals("screen_payment")) {
            Intent intent = new Intent();
            // An embedded activity sets the result on its parent instead of on itself.
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                getParent().setResult(Activity.RESULT_OK, intent);
            }

            finish();
        }
        // Returning false lets the WebView load every address itself, including the screen_payment
        // one that has just finished the activity.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            if (getParent() == null) {
                setResult(resultOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            } else {
                getParent().setResult(resultOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            }
            // The result is set before onBackPressed closes the screen so the caller receives it.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
