/*
 * Displays one contact passed as a Parcelable in the intent extras: a header image, an optional
 * pager of further images with an indicator, and name, description, address and phone text.
 * onCreate binds the views, readies the shared image loader and reads the contact before initView
 * fills the screen, and onDestroy lets go of the adapter and images. Without the extra, contact
 * stays null and only the toolbar is set up.
 */
package guu.vn.lily.ui.contacts.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.mview.PagerIndicator;
import guu.vn.lily.ui.communities.ImagePagerAdapter;
import guu.vn.lily.ui.contacts.entries.ContactLily;

public class ContactDetailsActivity extends AppCompatActivity {
    public static final String CONTACT = "contact_id";
    ContactLily contact;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contact_detail_image)
    ImageView contact_detail_image;
    @BindView(R.id.contact_detail_viewpager)
    ViewPager viewPager;
    @BindView(R.id.contact_detail_indicator)
    PagerIndicator indicator;
    @BindView(R.id.contact_detail_imgs_containt)
    View contact_detail_imgs_containt;
    @BindView(R.id.contact_detail_name)
    TextView contact_detail_name;
    @BindView(R.id.contact_detail_address)
    TextView contact_detail_address;
    @BindView(R.id.contact_detail_phone)
    TextView contact_detail_phone;
    @BindView(R.id.contact_detail_sumary)
    TextView contact_detail_sumary;

    ImagePagerAdapter imagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        ButterKnife.bind(this);
        // The loader must be initialised before initView asks it for Picasso.
        ImageLoaderManager.getInstance().init(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(CONTACT)) {
            contact = bundle.getParcelable(CONTACT);
        }
        initView();
    }

    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.ic_menu_back));
            // The navigation arrow finishes this activity directly rather than going through the
            // options menu.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (contact != null) {
            // The 16x8 thumbnail is fitted and centre-cropped, decoded as RGB_565 and kept out of
            // the memory cache; a missing thumbnail or an empty URL shows the default contact
            // image instead.
            if (contact.getThumbnail() != null && !TextUtils.isEmpty(contact.getThumbnail().get_16x8()))
                ImageLoaderManager.getInstance().getPicasso().load(contact.getThumbnail().get_16x8())
                        .fit().centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).into(contact_detail_image);
            else contact_detail_image.setImageDrawable(AppCompatResources.getDrawable(contact_detail_image.getContext(), R.drawable.image_contact_def));
            // A null image list hides the whole pager block; a non-null list, even an empty one,
            // still gets an adapter and indicator.
            if (contact.getImages() != null) {
                imagesAdapter = new ImagePagerAdapter(getSupportFragmentManager(), contact.getImages());
                viewPager.setAdapter(imagesAdapter);
                indicator.setViewPager(viewPager);
            } else {
                contact_detail_imgs_containt.setVisibility(View.GONE);
            }
            contact_detail_name.setText(contact.getName());
            contact_detail_sumary.setText(contact.getDescription());
            // An empty address shows "." after the label; getLocation is dereferenced without a
            // check, so the contact must carry a location.
            contact_detail_address.setText(String.format("Địa chỉ: %s", TextUtils.isEmpty(contact.getLocation().getAddress()) ? "." : contact.getLocation().getAddress()));
            contact_detail_phone.setText(String.format("Điện thoại: %s", contact.getTelephone()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and detaches the pager adapter and drops the header drawable so the images go
        // with the activity; imagesAdapter stays null when the contact had no image list.
        if (imagesAdapter != null)
            imagesAdapter.clear();
        if (viewPager != null)
            viewPager.setAdapter(null);
        if (contact_detail_image != null)
            contact_detail_image.setImageDrawable(null);
    }
}
