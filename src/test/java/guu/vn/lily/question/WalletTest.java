/*
 * Drives the wallet screens end to end under Robolectric, against the server the rule starts. The
 * first test signs in and tries a phone-card top-up that the server declines, then checks that the
 * balance stays zero both on screen and through the API. It then starts a credit top-up, marks
 * that payment paid on the server, and follows the payment page's redirect back until the new
 * balance shows. The second test stores one declined charge and twenty accepted ones through the
 * API, then opens the history from the charge screen. It scrolls to load a second page and opens
 * the oldest, failed transaction. charge waits for a loaded balance before returning, and pick
 * settles a payment choice before the charge button is pressed.
 */
package guu.vn.lily.question;

import static guu.vn.lily.LilyTest.waitFor;
import static guu.vn.lily.question.QuestionTest.count;
import static guu.vn.lily.question.QuestionTest.layout;
import static guu.vn.lily.question.QuestionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.wallet.charge.ChargeActivity;
import guu.vn.lily.ui.wallet.charge.ChargeWebActivity;
import guu.vn.lily.ui.wallet.history.WalletHistoryActivity;
import guu.vn.lily.ui.wallet.history.WalletTransDetailActivity;

import java.lang.reflect.Method;
import java.text.NumberFormat;

import lily.server.LilyServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The wallet: top-up (ChargeActivity, the payment page) and the transaction history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Starts the test server around each test; the sign-ins and API calls below depend on it.
     */
    @Rule
    public ExternalResource server = LilyTest.server();

    /**
     * Builds and fully sets up the top-up screen, then blocks until the balance view holds any
     * text, so callers read a loaded balance rather than an empty view.
     */
    static ChargeActivity charge() {
        ChargeActivity c = Robolectric.buildActivity(ChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)).setup().get();
        waitFor(() -> text(c.getWindow().getDecorView(), R.id.user_coin).length() > 0);
        return c;
    }

    /**
     * Clicks a payment-method radio, selects a spinner position, then drains the main looper so
     * listeners reacting to the choice have run before the caller presses charge.
     */
    static void pick(ChargeActivity c, int radio, int item) {
        c.findViewById(radio).performClick();
        ((Spinner) c.findViewById(R.id.charge_spinner)).setSelection(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardTopUpIsRefusedUnpaidAndAPaidWebTopUpRaisesTheBalance() throws Exception {
        User u = LilyTest.signIn("0913000011", "secret1");
        ChargeActivity c = charge();
        View root = c.getWindow().getDecorView();
        // A freshly signed-in account starts at a zero balance.
        assertEquals("0", text(root, R.id.user_coin));

        // A phone card: the stand-in gateway declines it, and the balance stays.
        pick(c, R.id.radio_point, 1);
        ((TextView) c.findViewById(R.id.charge_code_edt)).setText("1234567890");
        ((TextView) c.findViewById(R.id.charge_serial_edt)).setText("SN001");
        // The charge runs asynchronously; the toast is the first visible sign that the server has
        // answered.
        c.findViewById(R.id.charge_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Giao dịch thất bại - 402:Thẻ bị từ chối: giao dịch chưa được thanh toán",
                ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(root, R.id.user_coin));
        // Checks the server as well, so the unchanged view cannot be mere stale text.
        assertEquals(0, AuthLily.getService().getWalletInfo(u.getGuu_token()).blockingFirst().data.getBalance());

        // A credit card of 20.000: the payment page opens (no browser here: the app's own page).
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Spinner position 2 is taken as the 20.000 amount checked at the end; the activity check
        // enabled just before makes starting an unresolvable intent fail.
        pick(c, R.id.radio_credit, 2);
        c.findViewById(R.id.charge_button).performClick();
        // A one-element array lets the lambda below keep the intent it polls for, since captured
        // locals must be effectively final.
        ShadowActivity.IntentForResult[] web = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (web[0] = shadowOf(c).getNextStartedActivityForResult()) != null);
        assertEquals(ChargeWebActivity.class.getName(), web[0].intent.getComponent().getClassName());
        // The server's markPaid takes the last path segment of this payment URL.
        String url = web[0].intent.getStringExtra(ChargeWebActivity.URL);

        // The gateway reports it paid; the page sends the user back to the app.
        assertTrue(LilyServer.markPaid(Uri.parse(url).getLastPathSegment()));
        // The page is built from the very intent the charge screen started, so it loads that same
        // URL.
        ChargeWebActivity page = Robolectric.buildActivity(ChargeWebActivity.class, web[0].intent).setup().get();
        WebView view = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Simulates the page navigating to the app's own scheme; intercepting it is what finishes
        // the page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "lily://screen_payment");
        assertTrue(page.isFinishing());
        // The page's result is delivered to the charge screen by hand, because separately built
        // Robolectric activities do not pass results to each other.
        shadowOf(c).receiveResult(web[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Formats with the default locale's grouping, the same way the screen shows the balance.
        String shown = NumberFormat.getNumberInstance().format(20000);
        waitFor(() -> text(root, R.id.user_coin).equals(shown));
        // The session user's wallet is updated too, not only the view.
        assertEquals(20000, LilyApplication.getSessionUser().getWallet().getBalance());
    }

    @Test
    public void historyPagesFromTheChargeScreenAndOpensATransaction() throws Exception {
        User u = LilyTest.signIn("0913000012", "secret1");
        // The declined card makes blockingFirst throw; catching it lets setup go on, and the
        // failed transaction becomes the oldest record.
        try {
            AuthLily.getService().chargeLIC(u.getGuu_token(), 10000, "VND", "Nạp tiền thẻ Viettel", "viettel",
                    "appotapay", "111", "222").blockingFirst();
        } catch (RuntimeException declined) {
            // the card is declined (402): the failed transaction is kept
        }
        // Twenty accepted charges plus the declined one make 21 records, one more than the first
        // page holds, so seeing them all needs paging.
        for (int i = 0; i < 20; i++) {
            AuthLily.getService().chargeLIC(u.getGuu_token(), 10000, "VND", "Nạp tiền ATM", "vn_bank",
                    "appotapay", "", "").blockingFirst();
        }
        ChargeActivity c = charge();
        c.findViewById(R.id.wallet_history).performClick();
        Intent open = shadowOf(c).getNextStartedActivity();
        assertEquals(WalletHistoryActivity.class.getName(), open.getComponent().getClassName());
        WalletHistoryActivity h = Robolectric.buildActivity(WalletHistoryActivity.class, open).setup().get();
        // The first page of 20 rows loads asynchronously.
        waitFor(() -> count(h) == 20);

        RecyclerView list = layout(h.findViewById(R.id.list));
        // setScrollState is not public; calling it by reflection with dragging and then idle makes
        // the list report a settled scroll, which triggers loading the next page.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> count(h) == 21);
        // Lays the list out again so the newly added row gets a view holder.
        layout(list);
        // Position 20, the last row, is the oldest transaction: the declined card charge.
        View oldest = list.findViewHolderForAdapterPosition(20).itemView;
        // A failed transaction shows "--" in place of an amount.
        assertEquals("--", text(oldest, R.id.wallet_history_amount));
        oldest.performClick();
        Intent detail = shadowOf(h).getNextStartedActivity();
        WalletTransDetailActivity d = Robolectric.buildActivity(WalletTransDetailActivity.class, detail).setup().get();
        View root = d.getWindow().getDecorView();
        assertEquals("Thất bại", text(root, R.id.status));
        assertEquals("Nạp tiền thẻ Viettel", text(root, R.id.description));
        assertEquals("Thẻ bị từ chối: giao dịch chưa được thanh toán", text(root, R.id.error_message));
        // The error block is visible for a failed transaction.
        assertEquals(View.VISIBLE, d.findViewById(R.id.error_layout).getVisibility());
    }
}
