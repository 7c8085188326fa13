/*
 * A view whose BaseView data is a single TopicComment; it adds no methods.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.communities.entries.TopicComment;

public interface TopicCommentView extends BaseView<TopicComment> {
}
