/*
 * Builds a pager with one page per LilyAds item. Each page is a BannerFragment created on demand,
 * with its banner stored as a Parcelable in the fragment's arguments. The fragment builds its
 * ImageView in code, reads the banner back once the view exists, loads the image and wires the
 * tap. onDestroyView undoes the tap and image setup.
 */
package guu.vn.lily.ui.banner;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.rxbus.BannerClickEvent;

import java.util.ArrayList;

/**
 * One page per banner. A tap on a banner is sent on the application bus as a BannerClickEvent,
 * and MainActivity carries out its delivery.
 */
public class BannerViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Never null after the constructor; it is the caller's list, kept as given and not copied.
     */
    ArrayList<LilyAds> items;

    public BannerViewPageAdapter(FragmentManager fm, ArrayList<LilyAds> items) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 and the pager shows no pages
        // instead of failing.
        this.items = items != null ? items : new ArrayList<LilyAds>();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount() - 1, and each call builds a new
        // fragment.
        return BannerFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Shows one banner image; the banner travels in the arguments under "ads".
     */
    public static class BannerFragment extends Fragment {
        ImageView image;
        LilyAds ads;

        public static BannerFragment newInstance(LilyAds ads) {
            BannerFragment fragment = new BannerFragment();
            Bundle args = new Bundle();
            // Arguments are saved and restored with the fragment, so a page recreated by the pager
            // or the system still has its banner.
            args.putParcelable("ads", ads);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A bare ImageView fills the page; CENTER_CROP crops the image to cover it.
            image = new ImageView(inflater.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            return image;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (getArguments() != null) {
                // If the fragment has no arguments or no banner, the page stays a blank image with
                // no tap handler.
                ads = getArguments().getParcelable("ads");
            }
            if (ads == null) return;
            // An empty URL skips loading, but the tap still works.
            if (!TextUtils.isEmpty(ads.image)) {
                ImageLoaderManager.getInstance().displayImage(image, ads.image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a delivery has nothing to do on a tap.
                    if (ads.delivery != null && getActivity() != null) {
                        ((LilyApplication) getActivity().getApplication()).RxBus().send(new BannerClickEvent(ads));
                    }
                }
            });
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The listener holds the fragment and the drawable holds the bitmap, so both are
            // dropped with the old view. The field is nulled so the next onCreateView builds a
            // fresh image.
            if (image != null) {
                image.setOnClickListener(null);
                image.setImageDrawable(null);
                image = null;
            }
        }
    }
}
