/*
 * Binds the single-comment endpoint's response body to a BaseResponse whose data is SingleData.
 */
package guu.vn.lily.ui.communities.comment.single;

import guu.vn.lily.retrofit.response.BaseResponse;

public class SingleResponse extends BaseResponse<SingleData> {
}
