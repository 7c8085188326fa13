/*
 * Callback for a reply tap, giving position, parent comment and tapped sub-comment.
 */
package guu.vn.lily.ui.communities.detail;

import guu.vn.lily.ui.communities.entries.TopicComment;

public interface OnSubCommentReplyClicked {
    void onClicked(int pos, TopicComment parent, TopicComment sub);
}
