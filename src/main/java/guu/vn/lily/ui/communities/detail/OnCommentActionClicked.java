/*
 * Callback receiving a list position and the comment whose action was tapped.
 */
package guu.vn.lily.ui.communities.detail;

import guu.vn.lily.ui.communities.entries.TopicComment;

public interface OnCommentActionClicked {
    void onClicked(int pos, TopicComment comment);
}
