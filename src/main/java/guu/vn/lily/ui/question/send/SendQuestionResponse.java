package guu.vn.lily.ui.question.send;

import guu.vn.lily.retrofit.response.BaseResponse;

/**
 * Response whose data holds a SendQuestionResult, next to the meta that the presenter reads.
 */
public class SendQuestionResponse extends BaseResponse<SendQuestionResult> {
}
