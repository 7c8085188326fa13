/*
 * Shows the current user's rank page. It has a collapsing header with the avatar, a blurred copy
 * of the avatar as background, the user's level icon and points, an optional gift exchange link,
 * and three tabs for history, ranking and rank info. onCreate sets the layout and then initview
 * fills everything from LilyApplication's user data and from getters the activity inherits. The
 * avatar is loaded twice: once directly into the header image and once through blurTarget, which
 * blurs the bitmap before showing it as the background.
 */
package guu.vn.lily.ui.communities.rank;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.adapter.ViewPagerAdapter;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.entries.ConfigLang;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.communities.history.HistoryFragment;
import guu.vn.lily.utils.BitmapUtils;
import guu.vn.lily.utils.StatusBarUtil;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class RankDetailActivity extends LilyBaseActivity<RankPresenter> implements RankView {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_image)
    ImageView user_image;
    @BindView(R.id.image_bg)
    ImageView collap_image;
    @BindView(R.id.user_lvl_icon)
    ImageView user_lvl_icon;
    @BindView(R.id.user_lvl)
    TextView user_lvl;


    @BindView(R.id.get_gift)
    TextView get_gift;


    @BindView(R.id.viewPager)
    ViewPager viewpager;
    ViewPagerAdapter pagerAdapter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_detail);
        // initview works on the views of activity_rank_detail, so it must follow setContentView.
        initview();
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent));
    }


    public void initview() {
        // These null checks let the screen run without a toolbar; when there is no action bar, the
        // up button and title settings are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The collapsing layout carries the title set below, so the action bar's own title is
            // turned off.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Picasso keeps only a weak reference to a Target, so storing blurTarget as the image's
        // tag holds it strongly until the load finishes. Without the tag, the target could be
        // collected and the background would never be set.
        collap_image.setTag(blurTarget);
        // An avatar URL ending in nobody.jpg gets no blurred background, and collap_image keeps
        // whatever it had. Loading at 100 by 100 keeps the bitmap handed to the blur small.
        if (!getAvatar().endsWith("nobody.jpg")) {
            ImageLoaderManager.getInstance().getPicasso().load(getAvatar()).placeholder(R.drawable.ava_default).resize(100, 100).into(blurTarget);
        }
        ImageLoaderManager.getInstance().displayImage(user_image, getAvatar());
        collapsing.setTitle(getName());
        // The icon is hidden only when the level is null. A shown level needs a usable icon
        // resource and a colour string that Color.parseColor accepts, since it throws otherwise.
        if (LilyApplication.getUser_2().getLevel() != null) {
            user_lvl_icon.setVisibility(View.VISIBLE);
            user_lvl_icon.setImageDrawable(AppCompatResources.getDrawable(user_lvl_icon.getContext(), LilyApplication.getUser_2().getLevel().getLvl_Icon()));
            user_lvl_icon.setColorFilter(Color.parseColor(LilyApplication.getUser_2().getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
        } else {
            user_lvl_icon.setVisibility(View.GONE);
        }
        // The point count is followed by the point string, so 350 points give "350" and that
        // string separated by a space.
        user_lvl.setText(String.format("%s %s", LilyApplication.getUser_2().getPoint(), getString(R.string.point)));

        get_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is the web_auth_host string, then the gift exchange path, then the
                // user's token as the access_token query value. The token is read when the link is
                // tapped.
                Utils.openBrowser(RankDetailActivity.this, LilyApplication.getAppContext().getString(R.string.web_auth_host) + "lily/gift/exchange?access_token=" + getGuu_token());
            }
        });

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs follow the order in which pages are added: history first, then ranking, then rank
        // info.
        pagerAdapter.addFrag(HistoryFragment.newInstance(), getString(R.string.history));
        pagerAdapter.addFrag(RankFragment.newInstance(), getString(R.string.rank));
        pagerAdapter.addFrag(RankInfoFragment.newInstance(), getString(R.string.rank_info));

        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        ConfigLang config = LilyApplication.getLangconfig();
        // Without a language config, get_gift keeps the visibility set in the layout. With one, it
        // shows only when gift_exchange is 1.
        if (config != null) {
            get_gift.setVisibility(config.gift_exchange == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Created together with the activity, so it already exists when initview tags the image with
     * it and hands it to Picasso.
     */
    Target blurTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The check on collap_image covers a load that finishes after unbind has set that
            // field to null. The bitmap is blurred with the fixed arguments 0.7f and 25 before it
            // is displayed.
            if (bitmap != null && collap_image != null)
                collap_image.setImageBitmap(BitmapUtils.fastBlurBitmap(bitmap, 0.7f, 25));
        }


        // A failed load leaves the background as it was.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };


    @Override
    protected RankPresenter createPresenter() {
        return null;
    }

    @Override
    public void success(ArrayList<RankInfo> rankInfoList) {

    }

    @Override
    public void error() {

    }

    @Override
    public void failed(Meta meta) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
