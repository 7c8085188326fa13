/*
 * Response envelope whose data payload is a DetailResult.
 */
package guu.vn.lily.ui.question.detail;

import guu.vn.lily.retrofit.response.BaseResponse;

public class DetailResponse extends BaseResponse<DetailResult> {
}
