/*
 * Home screen view: BaseView receives topic pages, successHome receives topics with ranks, and
 * successNoanswer receives the loadNoAnswerTopics result.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.communities.entries.Topic;

import java.util.ArrayList;

public interface HomeView extends BaseView<ArrayList<Topic>> {
    void successHome(ArrayList<Topic> topics, ArrayList<RankInfo> ranks);
    void successNoanswer(ArrayList<Topic> topics);
}
