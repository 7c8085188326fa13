/*
 * Supplies fragments and their tab titles to a ViewPager from two parallel lists. addFrag keeps
 * the lists in step, so index i of each list describes the same page. The pager then reads them by
 * position through getItem, getCount and getPageTitle.
 */
package guu.vn.lily.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    protected List<Fragment> mFragmentList = new ArrayList<>();
    protected List<String> mFragmentTitleList = new ArrayList<>();
    FragmentManager fragmentManager;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFrag(Fragment fragment, String title) {
        if (mFragmentList == null)
            mFragmentList = new ArrayList<>();
        if (mFragmentTitleList == null)
            mFragmentTitleList = new ArrayList<>();
        // A page is added only when its title is new, or when the title is null or empty, which
        // may repeat; adding "A", "B", "A" gives two pages.
        if (!mFragmentTitleList.contains(title) || TextUtils.isEmpty(title)) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    /**
     * Empties both lists but does not notify the pager; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void clear() {
        if (mFragmentList != null)
            mFragmentList.clear();
        if (mFragmentTitleList != null)
            mFragmentTitleList.clear();
    }
}
