/*
 * Fragment that loads one image URL from its arguments into an ImageView, showing a progress bar
 * while Picasso fetches it. newInstance(url) stores the URL under the "url" key that onCreateView
 * reads back.
 */
package guu.vn.lily.ui.contacts.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;

public class ImageFragment extends Fragment {

    ImageView image;
    ProgressBar progress;

    public static ImageFragment newInstance(String url) {
        Bundle args = new Bundle();
        ImageFragment fragment = new ImageFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fragment with no arguments, so onCreateView loads nothing and the views keep their
     * layout defaults.
     */
    public static ImageFragment newInstance() {
        return new ImageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_layout,container,false);
        image = (ImageView) view.findViewById(R.id.image);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        Bundle bundle = getArguments();
        if (bundle != null){
            String url = bundle.getString("url");
            // A null or empty URL skips loading. Otherwise the bar is shown and then hidden on
            // both success and error, and the image is fitted, centre-cropped, decoded as RGB_565
            // and kept out of the memory cache.
            if (!TextUtils.isEmpty(url)) {
                progress.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().getPicasso().load(url)
                        .fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        progress.setVisibility(View.GONE);
                    }
                });
            }
        }
        return view;
    }
}
