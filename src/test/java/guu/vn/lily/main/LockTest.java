package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.ui.setting.LockAppActivity;
import guu.vn.lily.ui.setting.LockSettingActivity;
import guu.vn.lily.ui.setting.SettingActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the app lock: set a PIN, unlock at start (a wrong PIN first), turn it off. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void setsAPinUnlocksAtStartAndTurnsTheLockOff() {
        LilyTest.signIn("0915000051", "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        Switch lockSwitch = settings.findViewById(R.id.setting_lockapp_switch);
        settings.findViewById(R.id.setting_lock).performClick();
        Intent sent = Shell.forResult(settings, LockSettingActivity.class);
        LockSettingActivity pin = Robolectric.buildActivity(LockSettingActivity.class, sent).setup().get();
        Shell.type(pin.findViewById(R.id.verify_keyboard_view), "1234" + "5678");
        assertFalse(pin.isFinishing());
        Shell.type(pin.findViewById(R.id.verify_keyboard_view), "1234");
        assertTrue(pin.isFinishing());
        assertEquals("1234", LilyApplication.getAppPrefs().getString("lockapp_code", ""));
        Shell.result(settings, sent, pin);
        assertTrue(lockSwitch.isChecked());

        // At start the lock screen comes first and passes the link on.
        Intent lock = LilyTest.launch(SplashActivity.class, new Intent().putExtra("applink", "lily://settings"));
        assertEquals(LockAppActivity.class.getName(), lock.getComponent().getClassName());
        LockAppActivity unlock = Robolectric.buildActivity(LockAppActivity.class, lock).setup().get();
        Shell.type(unlock.findViewById(R.id.verify_keyboard_view), "0000");
        assertEquals("Wrong PIN", ((TextView) unlock.findViewById(R.id.lock_text_des)).getText().toString());
        Shell.type(unlock.findViewById(R.id.verify_keyboard_view), "1234");
        assertEquals("lily://settings", Shell.opened(unlock, MainActivity.class).getDataString());

        // From settings, the right PIN turns the lock off.
        settings.findViewById(R.id.setting_lockapp_switch).performClick();
        sent = Shell.forResult(settings, LockAppActivity.class);
        LockAppActivity off = Robolectric.buildActivity(LockAppActivity.class, sent).setup().get();
        Shell.type(off.findViewById(R.id.verify_keyboard_view), "1234");
        assertTrue(off.isFinishing());
        assertEquals(null, shadowOf(off).getNextStartedActivity());
        Shell.result(settings, sent, off);
        assertFalse(lockSwitch.isChecked());
        assertFalse(LilyApplication.getAppPrefs().getBoolean("lockapp", true));
    }
}
