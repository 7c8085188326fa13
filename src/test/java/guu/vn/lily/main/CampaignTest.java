package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import java.util.List;

import lily.server.SettingsApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the install campaign (UTM) logged at the first start and after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void logsTheInstallAndThePhoneSignInWithTheUtmValues() throws Exception {
        LilyTest.signIn("0915000081", "secret1");
        LilyApplication.getUserSession().clear();
        LilyApplication.getGlobalPrefs().save("firstRun", false);
        // The store's install referrer, as kept for the app.
        LilyApplication.getAppPrefs().save("referrer", "utm_source=facebook&utm_medium=cpc&utm_campaign=spring");

        Intent login = LilyTest.launch(SplashActivity.class, null);
        LilyTest.waitFor(() -> SettingsApi.events().size() == 1);
        JSONObject install = utm(SettingsApi.events().get(0), "FIRST_INSTALL ");
        assertEquals("facebook cpc spring android", install.getString("source") + " " + install.getString("medium")
                + " " + install.getString("campaign") + " " + install.getString("os"));
        assertTrue(install.getString("device_id").length() > 0);

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_edt_phone)).setText("0915000081");
        ((EditText) screen.findViewById(R.id.login_edt_pass)).setText("secret1");
        screen.findViewById(R.id.login_button).performClick();
        LilyTest.waitFor(() -> SettingsApi.events().size() == 2 && LilyApplication.getAppPrefs().getString("referrer", "").isEmpty());
        List<String> events = SettingsApi.events();
        assertEquals(install.toString(), utm(events.get(1), "PHONE_AUTH ").toString());
    }

    private static JSONObject utm(String event, String name) throws Exception {
        assertTrue(event, event.startsWith(name));
        return new JSONObject(event.substring(name.length()));
    }
}
