/*
 * Supplies a pager with 5000 month pages, each a new MonthFragment built for its position, and
 * passes page selections on to an OnMonthChanged listener. The page callbacks fire only once this
 * object is also registered with the pager as its page change listener.
 */
package guu.vn.lily.ui.calendar.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

public class MonthPageAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private OnMonthChanged listener;

    public MonthPageAdapter(FragmentManager fm, OnMonthChanged listener) {
        super(fm);

        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.instance(position);
    }

    @Override
    public int getCount() {
        // With page 2500 as the current month, this leaves about 208 years on each side.
        return 5000;
    }

    public void refresh(){
    }

    public void getToday(){
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null){
            listener.onChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnMonthChanged{
        void onChanged(int position);
    }
}
