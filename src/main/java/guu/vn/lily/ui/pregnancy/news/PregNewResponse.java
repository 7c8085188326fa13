/*
 * Response body for the news request, whose data is a list of news items.
 */
package guu.vn.lily.ui.pregnancy.news;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.pregnancy.entries.PregnancyNew;

import java.util.ArrayList;

public class PregNewResponse extends BaseResponse<ArrayList<PregnancyNew>>{
}
