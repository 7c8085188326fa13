/*
 * Typed response wrapper whose data payload is the category list from the category endpoint.
 */
package guu.vn.lily.ui.news.category;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class CateResponse extends BaseResponse<ArrayList<Category>> {
}
