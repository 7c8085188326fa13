/*
 * Types the shared response wrapper so its payload is a TopicDetail.
 */
package guu.vn.lily.ui.communities.detail;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.communities.entries.TopicDetail;

public class DetailsResponse extends BaseResponse<TopicDetail> {
}
