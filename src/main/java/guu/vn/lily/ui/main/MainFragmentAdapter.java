/*
 * Supplies the main screen's fragments and their tags by position to the navigator.
 */
package guu.vn.lily.ui.main;

import android.support.v4.app.Fragment;

import guu.vn.lily.base.navigator.FragmentNavigatorAdapter;
import guu.vn.lily.ui.communities.CommunityFragment;
import guu.vn.lily.ui.health.HealthFragment;
import guu.vn.lily.ui.news.NewsHomeFragment;
import guu.vn.lily.ui.notification.UserActivityFragment;
import guu.vn.lily.ui.pregnancy.health.PregnancyFragment;

public class MainFragmentAdapter implements FragmentNavigatorAdapter {

    /**
     * The array length makes getCount return 6, and a position outside 0 to 5 makes getTag throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] tags = {"health", "communities", "new", "contacts", "notification", "pregnancy"};

    @Override
    public Fragment onCreateFragment(int position) {
        // Positions 0 and 3, and any unlisted value, fall through to a new HealthFragment, so the
        // "contacts" tag at 3 also gets the health screen.
        switch (position) {
            case 1:
                return CommunityFragment.newInstance();
            case 2:
                return NewsHomeFragment.newInstance();
            case 4:
                return UserActivityFragment.newInstance();
            case 5:
                return PregnancyFragment.newInstance();
        }
        return HealthFragment.newInstance();
    }

    @Override
    public String getTag(int position) {
        return tags[position];
    }

    @Override
    public int getCount() {
        return tags.length;
    }

}
