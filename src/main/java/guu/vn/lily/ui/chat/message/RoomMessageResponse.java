/*
 * Typed server response whose data payload is a ChatData.
 */
package guu.vn.lily.ui.chat.message;

import guu.vn.lily.retrofit.response.BaseResponse;

public class RoomMessageResponse extends BaseResponse<ChatData> {
}
