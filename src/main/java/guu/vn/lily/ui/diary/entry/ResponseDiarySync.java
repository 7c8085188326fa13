/*
 * Fixes BaseResponse's payload type to a single DiarySynced, so the response has one concrete
 * class.
 */
package guu.vn.lily.ui.diary.entry;

import guu.vn.lily.retrofit.response.BaseResponse;

public class ResponseDiarySync extends BaseResponse<DiarySynced> {

}
