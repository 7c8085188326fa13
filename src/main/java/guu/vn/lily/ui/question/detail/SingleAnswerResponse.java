/*
 * Binds BaseResponse's type parameter to SingleAnswer, giving Gson a concrete response type to
 * parse.
 */
package guu.vn.lily.ui.question.detail;

import guu.vn.lily.retrofit.response.BaseResponse;

public class SingleAnswerResponse extends BaseResponse<SingleAnswer> {
}
