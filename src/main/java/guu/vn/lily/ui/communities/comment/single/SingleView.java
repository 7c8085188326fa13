/*
 * Lists the callbacks SinglePresenter invokes on the main thread. success, from BaseView, carries
 * SingleData, and each other request pairs a success method with a failed method that takes no
 * error.
 */
package guu.vn.lily.ui.communities.comment.single;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.communities.comment.CommentsData;

public interface SingleView extends BaseView<SingleData> {
    void successBefore(CommentsData data);

    void failedBefore();

    void successAfter(CommentsData data);

    void failedAfter();

    void successLike();

    void failedLike();

    void successVote(String optionId);

    void failedVote();

    void successLikeComment(int position, String comment_id);

    void failedLikeComment();
}
