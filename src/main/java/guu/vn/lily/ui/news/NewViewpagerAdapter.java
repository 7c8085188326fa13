/*
 * Supplies the news pager with one leading unfiltered page plus one page per category, so page 0
 * stands alone and page n maps to categories[n-1].
 */
package guu.vn.lily.ui.news;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import guu.vn.lily.ui.news.category.Category;
import guu.vn.lily.ui.news.page.NewsFragment;

import java.util.ArrayList;

public class NewViewpagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and not copied, so clear also empties the list that the caller passed in.
     */
    ArrayList<Category> categories;

    NewViewpagerAdapter(FragmentManager fragmentManager, ArrayList<Category> cates) {
        super(fragmentManager);
        this.categories = cates;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and an empty list both give the unfiltered page; otherwise the index shifts
        // by one, e.g. position 3 loads the third category's seoname.
        if (position != 0) {
            if (categories.size() > 0) {
                return NewsFragment.newInstance(categories.get(position - 1).getSeoname());
            } else return NewsFragment.newInstance();
        }
        return NewsFragment.newInstance();
    }

    @Override
    public int getCount() {
        // The extra one counts the leading page, so an empty category list still yields one tab.
        return categories.size() + 1;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position != 0) {
            return categories.get(position - 1).getName();
        } else {

            return "Tin mới";
        }
    }

    public void clear() {
        if (categories != null) {
            categories.clear();
            categories = null;
        }
    }
}
