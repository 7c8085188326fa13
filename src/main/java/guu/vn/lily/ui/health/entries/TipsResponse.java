/*
 * Fixes BaseResponse's payload type to a list of Tips items.
 */
package guu.vn.lily.ui.health.entries;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class TipsResponse extends BaseResponse<ArrayList<Tips>> {

}
