package guu.vn.lily.base.navigator;

import android.support.v4.app.Fragment;

/**
 * Describes a fixed set of fragments shown one at a time: how to build the fragment at a position,
 * the tag it is kept under in the FragmentManager, and how many there are.
 */
public interface FragmentNavigatorAdapter {

    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
