/*
 * Robolectric tests of the shop tab and of the HTML/URL viewer. The shop test checks the URL and
 * the token header that the tab's WebView loads with. It then replays that request over HTTP to
 * the local server, once with the headers and once without. The viewer test builds the activity
 * twice from one intent: first with a title and content, then with a URL added.
 */
package guu.vn.lily.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.ui.webview.WebviewActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop tab and the HTML/URL viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The rule waits for the server port to be free and then starts the server.
     */
    @Rule
    public TestRule server = Screens.server();

    @Test
    public void shopTabLoadsTheShopPageWithTheUsersToken() throws Exception {
        MainActivity main = Screens.startMain();
        main.findViewById(R.id.tab_shop).performClick();
        // The WebView appears only after the shop tab has been shown, so the test waits for it.
        LilyTest.waitFor(() -> main.findViewById(R.id.webView) != null);
        WebView shop = main.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/web/app/shop", shadowOf(shop).getLastLoadedUrl());
        assertEquals(LilyApplication.getUser_2().getGuu_token(),
                shadowOf(shop).getLastAdditionalHttpHeaders().get("X-GUU-TOKEN"));

        // The stand-in serves the page to the token the tab sends, and to no one without it.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(shop).getLastLoadedUrl()).openConnection();
        // The request copies every header the WebView sent, so the server receives the same
        // X-GUU-TOKEN.
        shadowOf(shop).getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        // The "\A" delimiter makes next() return the whole response body in one read.
        try (Scanner body = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(body.next().contains("<h1>Lily Shop</h1><p>Số dư: 0 LIC</p>"));
        }
        // A second connection without the headers gets HTTP 401.
        assertEquals(401, ((HttpURLConnection) new URL(shadowOf(shop).getLastLoadedUrl()).openConnection()).getResponseCode());
    }

    @Test
    public void viewerShowsTheGivenHtmlOrElseLoadsTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.TITLE, "Tuần 12")
                .putExtra(WebviewActivity.CONTENT, "<p>Bé dài khoảng 6 cm.</p>");
        WebviewActivity html = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView page = html.findViewById(R.id.webView);
        assertEquals("Tuần 12", ((TextView) html.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("<p>Bé dài khoảng 6 cm.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The client's page-finished callback is called by hand. After it runs, the progress view
        // must be GONE.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertEquals(View.GONE, html.findViewById(R.id.charge_progress).getVisibility());

        // The same intent keeps TITLE and CONTENT and gains a URL. With a URL present, the viewer
        // loads the URL and never calls loadDataWithBaseURL.
        intent.putExtra(WebviewActivity.URL, "http://127.0.0.1:18080/web/app/news/n1");
        WebviewActivity url = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView loaded = url.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/web/app/news/n1", shadowOf(loaded).getLastLoadedUrl());
        assertEquals(null, shadowOf(loaded).getLastLoadDataWithBaseURL());
    }
}
