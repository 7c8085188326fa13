/*
 * Fixes BaseResponse's payload type to a list of DiaryCate, so the response has one concrete
 * class.
 */
package guu.vn.lily.ui.diary.entry;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class ResponseDiaryCate extends BaseResponse<ArrayList<DiaryCate>> {
}
