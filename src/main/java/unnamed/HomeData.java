/*
 * Pairs the topic list with the rank list so the zipped home request can emit them as one value.
 */
package unnamed;

import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.communities.entries.Topic;

import java.util.ArrayList;

class HomeData {
    ArrayList<RankInfo> ranks;
    ArrayList<Topic> topics;

    HomeData( ArrayList<Topic> _topics, ArrayList<RankInfo> _ranks) {
        ranks = _ranks;
        topics = _topics;
    }
}
