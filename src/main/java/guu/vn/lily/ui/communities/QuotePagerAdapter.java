package guu.vn.lily.ui.communities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import guu.vn.lily.ui.health.HealthQuoteFragment;
import guu.vn.lily.ui.health.entries.HealthQuote;

import java.util.ArrayList;

/**
 * One page per quote, each showing the quote's image. The list is the caller's own object, so the
 * caller clearing it empties the pager too.
 */
public class QuotePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<HealthQuote> quotes;

    public QuotePagerAdapter(FragmentManager fm, ArrayList<HealthQuote> quotes) {
        super(fm);
        this.quotes = quotes;
    }

    @Override
    public Fragment getItem(int position) {
        return HealthQuoteFragment.newInstance(quotes.get(position).getImage_url());
    }

    @Override
    public int getCount() {
        return quotes == null ? 0 : quotes.size();
    }
}
