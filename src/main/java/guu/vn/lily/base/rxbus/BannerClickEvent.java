package guu.vn.lily.base.rxbus;

import guu.vn.lily.ui.banner.LilyAds;

/**
 * Sent on the app bus when a banner is tapped; MainActivity acts on the banner's delivery.
 */
public class BannerClickEvent {

    public final LilyAds lilyAds;

    public BannerClickEvent(LilyAds lilyAds) {
        this.lilyAds = lilyAds;
    }
}
