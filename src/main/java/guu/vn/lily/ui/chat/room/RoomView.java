/*
 * View contract for the room list, receiving lists of ChatRoom.
 */
package guu.vn.lily.ui.chat.room;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.chat.entries.ChatRoom;

import java.util.ArrayList;

public interface RoomView extends BaseView<ArrayList<ChatRoom>> {
}
