/*
 * View contract for the rank screen, typed to a list of RankInfo.
 */
package guu.vn.lily.ui.communities.rank;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.communities.entries.RankInfo;

import java.util.ArrayList;

public interface RankView extends BaseView<ArrayList<RankInfo>>{
}
