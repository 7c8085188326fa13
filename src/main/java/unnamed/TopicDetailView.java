/*
 * Topic detail view: BaseView delivers TopicDetail, plus success and failure callbacks for topic
 * likes, comment likes and votes.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.communities.entries.TopicDetail;

public interface TopicDetailView extends BaseView<TopicDetail> {
    void successLike();
    void successLikeComment(int position, String commentId);
    void successVote(String optionId);
    void failedLike();
    void failedLikeComment();
    void failedVote();
}
