/*
 * Types the category list responses as a BaseResponse whose data is an ArrayList of Category.
 */
package guu.vn.lily.ui.communities.category;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class CategoryResponse extends BaseResponse<ArrayList<Category>> {

}
