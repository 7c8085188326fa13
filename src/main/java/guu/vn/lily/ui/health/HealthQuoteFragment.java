/*
 * Shows either a remote image or a tappable text, depending on the arguments it was created with.
 * Created with a step string, it passes that string to Picasso as the image location for
 * intro_image and shows a progress bar until loading ends. Created without arguments, it shows
 * intro_text, and a tap opens the web app host with a random-quote query in a browser. onDestroy
 * releases the image and the listener set up in onViewCreated.
 */
package guu.vn.lily.ui.health;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.utils.Utils;

public class HealthQuoteFragment extends Fragment {
    ImageView     introImage;
    TextView      introText;
    ProgressBar   introProgress;
    
    View.OnClickListener clickListener;
    
    /**
     * An empty or null step still produces an argument bundle. onViewCreated then takes the image
     * branch, finds the string empty, and neither loads an image nor shows the text.
     */
    public static HealthQuoteFragment newInstance(String step) {
        Bundle bdl = new Bundle();
        HealthQuoteFragment fragment = new HealthQuoteFragment();
        bdl.putString("step", step);
        fragment.setArguments(bdl);
        return fragment;
    }
    
    /**
     * No arguments are set, and that absence is what selects the text mode in onViewCreated.
     */
    public static HealthQuoteFragment newInstance() {
        HealthQuoteFragment fragment = new HealthQuoteFragment();
        return fragment;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.health_quote_image, container, false);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        introImage = (ImageView) view.findViewById(R.id.intro_image);
        introProgress = (ProgressBar) view.findViewById(R.id.intro_progress);
        introText = (TextView) view.findViewById(R.id.intro_text);
        
        Bundle bdl = getArguments();
        if (bdl != null) {
            
            String step = bdl.getString("step");
            if (!TextUtils.isEmpty(step)) {
                introProgress.setVisibility(View.VISIBLE);
                // NO_CACHE skips the memory cache for both reading and writing. RGB_565 uses two
                // bytes per pixel instead of four, so a 1000 by 1000 image takes about 2 MB
                // instead of 4 MB.
                Picasso.with(getActivity())
                        .load(step)
                        .placeholder(R.drawable.def_img)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .config(Bitmap.Config.RGB_565)
                        .into(introImage, new Callback() {
                            // The progress bar is hidden on success and on error alike, so it
                            // never stays on screen after loading ends.
                            @Override
                            public void onSuccess() {
                                introProgress.setVisibility(View.GONE);
                            }
                            
                            @Override
                            public void onError() {
                                introProgress.setVisibility(View.GONE);
                            }
                        });
            }
        } else {
            introText.setVisibility(View.VISIBLE);
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address is the web_app_host string followed by ?quote=random, read
                    // through the application context.
                    Utils.openBrowser(getActivity(), guu.vn.lily.LilyApplication.getAppContext().getString(R.string.web_app_host) + "?quote=random");
                }
            };
            introText.setOnClickListener(clickListener);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseViews();
    }
    
    /**
     * Each view is checked for null because onViewCreated may not have run. Clearing the drawable
     * drops the image, and removing the listener drops its reference to the fragment.
     */
    private void releaseViews() {
        if (introImage != null) {
            introImage.setImageDrawable(null);
        }
        if (introText != null) {
            introText.setOnClickListener(null);
        }
        clickListener = null;
    }
}
