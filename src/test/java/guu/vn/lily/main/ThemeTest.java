package guu.vn.lily.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.ui.setting.SettingActivity;
import guu.vn.lily.ui.setting.theme.ThemeActivity;
import guu.vn.lily.ui.setting.theme.ThemeDetailActivity;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import skin.support.SkinCompatManager;

/** Job 10: themes paged from the server, one applied through the skin manager, then the default. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    @Rule
    public ExternalResource server = Shell.server();

    @Test
    public void pagesThemesAppliesOneAndGoesBackToTheDefault() {
        LilyTest.signIn("0915000061", "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.setting_theme).performClick();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class,
                Shell.opened(settings, ThemeActivity.class)).setup().get();
        RecyclerView list = themes.findViewById(R.id.list);
        // The default first, then the server's first page of four; the next page at the bottom.
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() == 5);
        scrollToEnd(list);
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() == 6);
        Shell.layout(list);
        assertEquals("Hoàng hôn", Shell.text(list, 5, R.id.theme_text));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.theme_showing).getVisibility());

        list.getChildAt(2).performClick();
        Intent sent = Shell.forResult(themes, ThemeDetailActivity.class);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, sent).setup().get();
        detail.findViewById(R.id.theme_detail_apply).performClick();
        LilyTest.waitFor(detail::isFinishing);
        assertEquals("ocean", SkinCompatManager.getInstance().getCurSkinName());
        assertTrue(new File(themes.getFilesDir(), "ocean").length() > 0);
        Shell.result(themes, sent, detail);
        Shell.layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.theme_showing).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.theme_showing).getVisibility());

        list.getChildAt(0).performClick();
        assertEquals("", SkinCompatManager.getInstance().getCurSkinName());
        Shell.layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.theme_showing).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.theme_showing).getVisibility());
    }

    /** Ends a scroll at the bottom of the list, as a fling that stops there tells its listeners. */
    private static void scrollToEnd(RecyclerView list) {
        Shell.layout(list);
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        for (RecyclerView.OnScrollListener l : listeners) {
            l.onScrolled(list, 0, 1);
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
