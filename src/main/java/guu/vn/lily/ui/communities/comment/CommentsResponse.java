/*
 * Typed server response envelope carrying a CommentsData payload of comments.
 */
package guu.vn.lily.ui.communities.comment;

import guu.vn.lily.retrofit.response.BaseResponse;

public class CommentsResponse extends BaseResponse<CommentsData> {
}
