package guu.vn.lily.ui.communities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import guu.vn.lily.ui.contacts.detail.ImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per image URL, each an ImageFragment. clear() drops the URLs.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    List<String> images;

    public ImagePagerAdapter(FragmentManager fm, List<String> images) {
        super(fm);
        this.images = images != null ? new ArrayList<>(images) : new ArrayList<String>();
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Called while the host is being destroyed, so the pager is not notified: the caller detaches
     * the adapter right after.
     */
    public void clear() {
        images.clear();
    }
}
