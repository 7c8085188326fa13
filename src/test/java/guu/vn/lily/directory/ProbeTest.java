package guu.vn.lily.directory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.ui.contacts.page.ContactActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Rule public TestRule server = Screens.server();

    @Test
    public void probe() {
        MainActivity activity = Screens.startMain();
        activity.findViewById(R.id.health_contacts).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("NEXT2 " + next);
        ContactActivity c = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
        RecyclerView list = c.findViewById(R.id.list);
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() > 3);
        System.out.println("COUNT " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        Screens.scrollToEnd(list);
        LilyTest.waitFor(() -> list.getAdapter().getItemCount() > 12);
        System.out.println("COUNT " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
    }
}
