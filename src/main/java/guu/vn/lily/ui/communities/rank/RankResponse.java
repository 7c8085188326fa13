/*
 * Response type whose data payload is a list of RankInfo entries, read by RankPresenter.
 */
package guu.vn.lily.ui.communities.rank;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.communities.entries.RankInfo;

import java.util.ArrayList;

public class RankResponse extends BaseResponse<ArrayList<RankInfo>> {
}
