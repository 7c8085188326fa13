/*
 * Typed server response whose data payload is a list of chat rooms.
 */
package guu.vn.lily.ui.chat.room;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.chat.entries.ChatRoom;

import java.util.ArrayList;

public class ListRoomResponse  extends BaseResponse<ArrayList<ChatRoom>> {
}
