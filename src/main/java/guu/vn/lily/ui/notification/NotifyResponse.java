/*
 * Types the shared BaseResponse wrapper with NotifyData, so its data field carries the
 * notifications page.
 */
package guu.vn.lily.ui.notification;

import guu.vn.lily.retrofit.response.BaseResponse;

public class NotifyResponse extends BaseResponse<NotifyData> {
}
