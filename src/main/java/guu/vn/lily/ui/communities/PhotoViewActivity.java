/*
 * Shows the image at a URL taken from the intent, loaded with Picasso while a progress bar spins.
 * A missing or empty URL closes the screen before any setup. Either Picasso callback hides the
 * bar. Taps on the image or the root close the screen, and onDestroy cancels a load still in
 * flight.
 */
package guu.vn.lily.ui.communities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import guu.vn.lily.R;

/**
 * Full-screen view of one attached image. The extra "attach_id" holds the image URL; without it
 * the screen closes. A tap anywhere closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {
    public static final String ATTACH = "attach_id";

    ImageView image;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        image = (ImageView) findViewById(R.id.photo_view_image);
        progress = (ProgressBar) findViewById(R.id.photo_view_progress);

        // getExtras() is null when the intent carries no extras, and the URL then stays null.
        String url = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(ATTACH);
        }
        // Returning right after finish() skips the listeners and the load, which have no URL to
        // use.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Both views get the same listener, so a tap on the image or around it closes the screen.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        image.setOnClickListener(close);
        findViewById(R.id.photo_view_root).setOnClickListener(close);

        progress.setVisibility(View.VISIBLE);
        Picasso.with(this).load(url).into(image, new Callback() {
            @Override
            public void onSuccess() {
                // progress is nulled in onDestroy, so this check covers a callback that arrives
                // after it.
                if (progress != null) progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (image != null) {
            // Cancelling drops Picasso's hold on the view and on the callback, which refers to
            // this activity, so a running load doesn't finish into a closed screen.
            Picasso.with(this).cancelRequest(image);
            image.setOnClickListener(null);
            image.setImageDrawable(null);
        }
        progress = null;
    }
}
