/*
 * Sub-comment view: BaseView delivers CommentsData pages, and extra callbacks report like success
 * and like failures.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.comment.CommentsData;

public interface CommentsView extends BaseView<CommentsData> {
    void successLikeComment(int position, String commentId);
    void errorLike();
    void failedLike(Meta meta);
}
