/*
 * Response whose data maps each section title to its History entries.
 */
package guu.vn.lily.ui.communities.history;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;
import java.util.Map;

public class HistoryResponse  extends BaseResponse<Map<String, ArrayList<History>>> {

}
