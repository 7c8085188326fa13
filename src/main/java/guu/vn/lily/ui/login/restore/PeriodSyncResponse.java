package guu.vn.lily.ui.login.restore;

import guu.vn.lily.retrofit.response.BaseResponse;

/**
 * Response of the periods paging call; data holds the page of periods and its info.
 */
public class PeriodSyncResponse extends BaseResponse<PeriodSync> {
}
