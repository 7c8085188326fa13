/*
 * Response type whose payload is a list of PeriodObj entries.
 */
package guu.vn.lily.ui.splash;

import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class ResponseFix extends BaseResponse<ArrayList<PeriodObj>> {
}
