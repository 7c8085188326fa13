/*
 * Response envelope whose data holds one page of questions.
 */
package guu.vn.lily.ui.question;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.question.entries.Question;

import java.util.List;

public class QuestionsResponse extends BaseResponse<List<Question>>{
}
