/*
 * Walks the start of the app with no stored user across two launches. The first SplashActivity run
 * opens IntroActivity, whose button pages through the ViewPager and then opens LoginActivity. A
 * second Splash launch then goes straight to Login. The second launch depends on state left by the
 * first, so the steps must stay in this order within one test.
 */
package guu.vn.lily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import guu.vn.lily.ui.intro.IntroActivity;
import guu.vn.lily.ui.login.LoginActivity;
import guu.vn.lily.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start with no stored user: Splash, then Intro on the first run and Login on later runs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstRunShowsIntroWhosePagesLeadToLoginLaterRunsShowLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LilyApplication);

        Intent next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        Button button = intro.findViewById(R.id.intro_button);
        // Two clicks move the pager from page 0 to page 2; the third click, on that last page,
        // starts Login instead of paging.
        button.performClick();
        button.performClick();
        assertEquals(2, ((ViewPager) intro.findViewById(R.id.intro_viewpager)).getCurrentItem());
        button.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        next = LilyTest.launch(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
