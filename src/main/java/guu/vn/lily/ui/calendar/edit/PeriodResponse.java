/*
 * Server response type whose data payload is one PeriodObj.
 */
package guu.vn.lily.ui.calendar.edit;

import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.retrofit.response.BaseResponse;

public class PeriodResponse extends BaseResponse<PeriodObj> {
}
