/*
 * Checks the signed-in member's followers list: it is opened from the follower count, paged 20 at
 * a time, and has a follow button on each row. Twenty-one fans follow An, and An follows back only
 * the first. As a result, the first page is full and the second holds one row, and the first two
 * rows start in opposite states. Both buttons are toggled, and the server's following list is
 * checked afterwards.
 */
package guu.vn.lily.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import guu.vn.lily.LilyTest;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.profile.follows.FollowUserAdapter;
import guu.vn.lily.ui.profile.follows.FollowUsersActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The own followers list, reached from the profile's count, paged, with follow and unfollow on each row. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    @Rule
    public ExternalResource server = LilyTest.server();

    @Test
    public void followersPagedAndFollowedOrUnfollowedFromTheirRows() {
        List<User> fans = new ArrayList<>();
        // `%02d` pads the numbers, giving phones ending 0101 to 0121. Twenty-one is one more than
        // a page of 20.
        for (int i = 1; i <= 21; i++) fans.add(Members.member(String.format("09120001%02d", i), "Bạn " + i));
        // An signs in last, so she is the stored user whose own profile opens below.
        User a = Members.member("0912000001", "An");
        for (User fan : fans) Members.follow(fan, a);
        // An follows back only fan 1, so row 0 reads Unfollow and row 1 reads Follow.
        Members.follow(a, fans.get(0));

        // Built without extras, the profile shows the stored user, An.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.text_follower).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        FollowUsersActivity screen = Robolectric.buildActivity(FollowUsersActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        FollowUserAdapter rows = (FollowUserAdapter) list.getAdapter();
        // The first page stops at 20; scrolling to the end fetches the 21st.
        LilyTest.waitFor(() -> rows.getDataCount() == 20);
        Members.scrollToEnd(list);
        LilyTest.waitFor(() -> rows.getDataCount() == 21);
        // Index 20 is the 21st fan, so rows keep the order in which they followed.
        assertEquals("Bạn 21", rows.getItem(20).getName());

        TextView first = button(list, 0);
        TextView second = button(list, 1);
        assertEquals("Unfollow", first.getText().toString());
        assertEquals("Follow", second.getText().toString());
        // Row 0 unfollows fan 1 and row 1 follows fan 2, so the labels swap.
        first.performClick();
        second.performClick();
        LilyTest.waitFor(() -> "Follow".contentEquals(button(list, 0).getText())
                && "Unfollow".contentEquals(button(list, 1).getText()));
        // The server must now show exactly one followed member, fan 2.
        List<User> following = AuthLily.getService().following(20, 1, a.getGuu_id(), a.getGuu_token()).blockingFirst().data;
        assertEquals(1, following.size());
        assertEquals("Bạn 2", following.get(0).getName());
    }

    /**
     * Lays the list out so that the view holder at the position exists, then returns its follow
     * button.
     */
    private static TextView button(RecyclerView list, int position) {
        return Members.layout(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.follow);
    }
}
