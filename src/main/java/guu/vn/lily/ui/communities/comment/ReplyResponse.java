/*
 * Typed server response envelope carrying a single TopicComment as its payload.
 */
package guu.vn.lily.ui.communities.comment;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.communities.entries.TopicComment;

public class ReplyResponse extends BaseResponse<TopicComment> {
}
