package guu.vn.lily.ui.banner;

import guu.vn.lily.retrofit.response.BaseResponse;

/**
 * Response of the banner call; data holds the banners of one ad slot.
 */
public class AdsResponse extends BaseResponse<AdsInfo> {
}
