/*
 * Callbacks ChatPresenter uses to report loaded pages, room join results, incoming messages,
 * typing changes and block results to the screen.
 */
package guu.vn.lily.ui.chat.message;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.chat.entries.ChatMessage;

public interface ChatView extends BaseView<ChatData> {
    void onStatus(String value);

    void onJoinError(Meta meta);

    void onBlocked(Meta meta);

    void onJoinSuccess();

    void connectError();

    void newMessage(ChatMessage unpack);

    void onLeftRoom();

    void blocked(Meta meta);

    void unblocked();

    void sended();

    void blockChangeFailed();

    void onStopTyping();

    void onStartTyping();
}
