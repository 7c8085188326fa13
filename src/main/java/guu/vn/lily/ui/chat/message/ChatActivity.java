/*
 * Shows one chat conversation. It opens a room by a target user id or by a room id, lists messages
 * newest-first, pages older ones on scroll, sends text, relays typing state and handles blocking.
 * Requests go out through ChatPresenter, and results come back through the ChatView callbacks,
 * which update the shared fields chatRoomId, targetGuuId and blockStatus. After the first page
 * arrives, success connects the socket, a successful join enables input, and onDestroy leaves the
 * room. A layout listener on the window detects the keyboard hiding and then stops typing.
 */
package guu.vn.lily.ui.chat.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.mview.LoadingDots;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.utils.LogUtils;
import guu.vn.lily.utils.Utils;

public class ChatActivity extends LilyBaseActivity<ChatPresenter> implements ChatView {
    @BindView(R.id.stateView)
    StateView stateView;

    @BindView(R.id.chat_typing)
    LoadingDots chat_typing;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.comment_edittext)
    EditText edittext;

    @BindView(R.id.comment_send_btn)
    Button comment_send_btn;

    @BindView(R.id.comment_progressBar)
    View comment_progressBar;

    @BindView(R.id.load_failed_view)
    View chat_error_layout;

    @BindView(R.id.load_failed_text)
    TextView load_failed_text;

    @BindView(R.id.load_failed_button)
    Button load_failed_button;

    @BindView(R.id.input_layout)
    View input_layout;

    /**
     * Intent extra keys: a user id to chat with, a room id to open directly, and the toolbar
     * title.
     */
    public static String EXTRAS_SEND_MESSAGE = "open_thread";
    public static String EXTRAS_OPEN_ROOM = "open_room";
    public static String EXTRAS_TITLE = "title";

    ChatAdapter adapter;
    /**
     * Room id from the extras, or from the server reply once the first page arrives; paging,
     * typing, sending, joining and leaving all use it.
     */
    String chatRoomId;
    /**
     * The other user's id. Each success reply replaces it, and block and unblock requests use it.
     */
    String targetGuuId;

    LinearLayoutManager layoutManager;
    Menu menu;
    /**
     * 1 while the other user is blocked, otherwise 0. Each reply is compared with it, so the block
     * UI changes only when the value changes.
     */
    int blockStatus = 0;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Registers the keyboard listener on the decor view before any content loads; onDestroy
        // removes it.
        attachKeyboardListeners();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(ChatActivity.EXTRAS_SEND_MESSAGE)) {
                targetGuuId = extras.getString(ChatActivity.EXTRAS_SEND_MESSAGE);
            }

            if (extras.containsKey(ChatActivity.EXTRAS_OPEN_ROOM)) {
                chatRoomId = extras.getString(ChatActivity.EXTRAS_OPEN_ROOM);
            }

            if (extras.containsKey(ChatActivity.EXTRAS_TITLE)) {
                title = extras.getString(ChatActivity.EXTRAS_TITLE);
            }
        }
        initToolBar(title);

        initView();

        // Without either id there is nothing to open, so the screen closes. When both are given,
        // the user id wins for the first load.
        if (TextUtils.isEmpty(targetGuuId) && TextUtils.isEmpty(chatRoomId)) {
            finish();
        } else {
            stateView.setViewState(StateView.STATE_LOADING);
            if (!TextUtils.isEmpty(targetGuuId)) {
                // An empty cursor asks for the newest page.
                mvpPresenter.loadUserMessages(getGuu_token(), targetGuuId, "");
            } else {
                mvpPresenter.openRoom(getGuu_token(), chatRoomId, "");
            }
        }
    }

    void initView() {
        load_failed_text.setTextColor(ContextCompat.getColor(this, R.color.red_400));
        layoutManager = new LinearLayoutManager(this);
        // Reverse layout puts adapter position 0 at the bottom, so the newest message sits by the
        // input and older pages extend the far end.
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(getGuu_id());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onBottom() {
                super.onBottom();
                // The footer is LOADING only after a full page, so once a short page sets it to
                // NONE no further requests go out. The adapter's last message id is the cursor for
                // the next older page.
                if (adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                    LogUtils.e("ChatActivity", "id: " + adapter.getlastMessageId());
                    mvpPresenter.openRoom(getGuu_token(), chatRoomId, adapter.getlastMessageId());
                }
            }
        });


        edittext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit sends a typing start; the matching stop is sent only when
                // the keyboard is detected hiding.
                if (!TextUtils.isEmpty(s)) {
                    mvpPresenter.startTyping(getGuu_token(), chatRoomId, getGuu_id());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        comment_send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = edittext.getText().toString();
                // Empty input is dropped. The text box is cleared only in sended(), not here.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                mvpPresenter.sendMessage(getGuu_token(), chatRoomId, message, getGuu_id(), getName(), getAvatar());
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void success(ChatData chatData) {
        // Null replies are ignored and change no view state.
        if (chatData == null) {
            return;
        }
        targetGuuId = chatData.target_guu_id;
        // Reacts only to a change. Becoming blocked hides both menu items and swaps the input for
        // a message without a retry button; becoming unblocked restores only the block item, and
        // input returns through onJoinSuccess.
        if (blockStatus != chatData.block_status) {
            blockStatus = chatData.block_status;
            if (blockStatus == 1) {
                hideBlockItems();
                input_layout.setVisibility(View.INVISIBLE);
                chat_error_layout.setVisibility(View.VISIBLE);
                load_failed_button.setVisibility(View.INVISIBLE);
                load_failed_text.setText(getString(R.string.blocked));
            } else {
                showBlockItem();
            }
        }
        if (chatData.latest_messages != null) {
            // An empty adapter means this is the first page: it takes chatRoomId from the reply,
            // fills or empties the list, then connects the socket. The send progress stays visible
            // until the join result arrives. Later replies are older pages appended at the end.
            if (adapter.getDataCount() == 0) {
                stateView.setViewState(StateView.STATE_CONTENT);
                chatRoomId = chatData.chat_room_id;
                if (chatData.latest_messages.size() > 0) {
                    adapter.setNewData(chatData.latest_messages);
                } else {
                    stateView.setViewState(StateView.STATE_EMPTY, getString(R.string.message_empty));
                }
                comment_progressBar.setVisibility(View.VISIBLE);
                mvpPresenter.connectSocket(getGuu_token(), chatRoomId);

                // A full first page may not fill the screen. After layout, if the position just
                // past the page is already visible, the next page is fetched at once instead of
                // waiting for a scroll.
                if (chatData.latest_messages.size() == mvpPresenter.LIMIT) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutManager.findLastVisibleItemPosition() == mvpPresenter.LIMIT) {
                                mvpPresenter.openRoom(getGuu_token(), chatRoomId, adapter.getlastMessageId());
                            }
                        }
                    });
                }
            } else {
                adapter.setLoadMoreData(chatData.latest_messages);
            }
            // A full page means more may exist, so the footer keeps loading. A shorter page ends
            // paging and shows the time on the last item in data order, the oldest loaded message.
            if (chatData.latest_messages.size() >= mvpPresenter.LIMIT) {
                adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
            } else {
                adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
                if (adapter.getDataCount() > 0) {
                    ChatMessage senderMessage = (ChatMessage) adapter.getItem(adapter.getDataCount() - 1);
                    senderMessage.showTime = true;
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
            }
        }
    }

    @Override
    public void failed(Meta meta) {
        // Shows the server code and message. Retry is offered only when nothing has loaded yet,
        // and it repeats onCreate's choice between user id and room id.
        stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
        if (adapter != null && adapter.getDataCount() == 0) {
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    stateView.setViewState(StateView.STATE_LOADING);
                    if (!TextUtils.isEmpty(targetGuuId)) {
                        mvpPresenter.loadUserMessages(getGuu_token(), targetGuuId, "");
                    } else {
                        mvpPresenter.openRoom(getGuu_token(), chatRoomId, "");
                    }
                }
            });
        }

    }

    @Override
    public void error() {
        // Same as failed, but without server details.
        stateView.setViewState(StateView.STATE_FAILED);
        if (adapter != null && adapter.getDataCount() == 0) {
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    stateView.setViewState(StateView.STATE_LOADING);
                    if (!TextUtils.isEmpty(targetGuuId)) {
                        mvpPresenter.loadUserMessages(getGuu_token(), targetGuuId, "");
                    } else {
                        mvpPresenter.openRoom(getGuu_token(), chatRoomId, "");
                    }
                }
            });
        }
    }

    @Override
    protected ChatPresenter createPresenter() {
        return new ChatPresenter(this, getGuu_id());
    }

    @Override
    public void onStartTyping() {
        Log.e("ChatActivity", "onStartTyping: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("ChatActivity", "onStartTyping: ");
                chat_typing.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStopTyping() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chat_typing.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onStatus(String status) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        this.menu = menu;
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_block:
                showBlockDialog();
                return true;
            case R.id.action_unblock:
                unblockUser();
                return true;
            default:
                break;
        }
        return false;
    }

    public void onBackPressed() {
        // RESULT_OK is reported only when messages were loaded; an activity nested in a parent
        // reports through the parent instead.
        if (adapter != null && adapter.getDataCount() > 0) {
            Intent intent = new Intent();
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                getParent().setResult(Activity.RESULT_OK, intent);
            }
        }
        super.onBackPressed();
    }

    /**
     * Each menu helper does nothing before onCreateOptionsMenu has stored the menu, so a state
     * requested earlier is not applied.
     */
    void showBlockItem() {
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.action_block).setVisible(true);
        menu.findItem(R.id.action_unblock).setVisible(false);
    }

    void showUnblockItem() {
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.action_block).setVisible(false);
        menu.findItem(R.id.action_unblock).setVisible(true);
    }

    void hideBlockItems() {
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.action_block).setVisible(false);
        menu.findItem(R.id.action_unblock).setVisible(false);
    }

    /**
     * Confirming sends the block request and shows a progress dialog, which blocked or
     * blockChangeFailed later dismisses.
     */
    void showBlockDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Bạn muốn chặn người ngày?")
                .setPositiveButton("Chặn", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mvpPresenter.blockUser(getGuu_token(), targetGuuId);
                        dialog.dismiss();
                        showProgressDialog();
                    }
                })
                .setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    void unblockUser() {
        showProgressDialog();
        mvpPresenter.unblockUser(getGuu_token(), targetGuuId);
    }

    @Override
    public void newMessage(final ChatMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter.getDataCount() == 0) {
                    stateView.setViewState(StateView.STATE_CONTENT);
                }
                // Reads the first visible position before inserting. If the newest message
                // (position 0) was on screen, the list scrolls to show the new one; otherwise the
                // reader's place is kept.
                int firtVisibleItem = layoutManager.findFirstVisibleItemPosition();
                adapter.setNewMessage(message);
                if (firtVisibleItem == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void sended() {
        // Clears the input and puts the send button back in place of the progress view.
        edittext.setText("");
        comment_progressBar.setVisibility(View.INVISIBLE);
        comment_send_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void blocked(Meta meta) {
        dismissProgressDialog();
        showUnblockItem();
        // Marks the user blocked, so a later onJoinSuccess keeps the input hidden and shows only
        // the unblock item.
        blockStatus = 1;
        input_layout.setVisibility(View.INVISIBLE);
        chat_error_layout.setVisibility(View.VISIBLE);
        load_failed_button.setVisibility(View.INVISIBLE);
        load_failed_text.setText(String.format(" %s: %s", meta.code, meta.message));
    }

    @Override
    public void unblocked() {
        dismissProgressDialog();
        // blockStatus is cleared before onJoinSuccess runs, so that call restores the input and
        // the block item.
        blockStatus = 0;
        showBlockItem();
        onJoinSuccess();
    }

    @Override
    public void blockChangeFailed() {
        dismissProgressDialog();
        Utils.showToast(this, "Vui lòng thử lại!");
    }

    @Override
    public void onJoinError(final Meta meta) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed join disables typing and offers a retry that rejoins the same room.
                // Progress replaces the send button until onJoinSuccess or another onJoinError
                // arrives.
                input_layout.setVisibility(View.INVISIBLE);
                chat_error_layout.setVisibility(View.VISIBLE);
                load_failed_text.setText(String.format(" %s: %s", meta.code, meta.message));
                load_failed_button.setVisibility(View.VISIBLE);
                load_failed_button.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        chat_error_layout.setVisibility(View.GONE);
                        input_layout.setVisibility(View.VISIBLE);
                        comment_send_btn.setVisibility(View.INVISIBLE);
                        comment_progressBar.setVisibility(View.VISIBLE);
                        mvpPresenter.joinRoom(getGuu_token(), chatRoomId);

                    }
                });
                edittext.setEnabled(false);
            }
        });
    }

    @Override
    public void onLeftRoom() {

    }

    @Override
    public void connectError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                input_layout.setVisibility(View.INVISIBLE);
                chat_error_layout.setVisibility(View.VISIBLE);
                load_failed_text.setText("Kết nối server thất bại!");
                load_failed_button.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onBlocked(final Meta meta) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideBlockItems();
                input_layout.setVisibility(View.INVISIBLE);
                chat_error_layout.setVisibility(View.VISIBLE);
                load_failed_button.setVisibility(View.INVISIBLE);
                load_failed_text.setText(String.format(" %s: %s", meta.code, meta.message));
            }
        });
    }

    @Override
    public void onJoinSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While blocked, only the menu is updated. Otherwise the text box and send button
                // are re-enabled, and the error and progress views are hidden.
                if (blockStatus == 1) {
                    showUnblockItem();
                } else {
                    showBlockItem();
                    input_layout.setVisibility(View.VISIBLE);
                    chat_error_layout.setVisibility(View.GONE);
                    edittext.setEnabled(true);
                    comment_send_btn.setEnabled(true);
                    comment_send_btn.setVisibility(View.VISIBLE);
                    comment_progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaves the room first, then removes the keyboard listener and runs the base teardown.
        mvpPresenter.leaveRoom(getGuu_token(), chatRoomId);
        removeKeyboardListener();
        super.onDestroy();
    }

    /**
     * View whose layout passes are watched; it stays null until attachKeyboardListeners runs.
     */
    private View keyboardRootView;
    private boolean keyboardListenersAttached = false;

    // Detects keyboard show/hide from changes in the visible window height
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Visible window height at the previous layout pass; 0 means no baseline yet.
        private int previousHeight;
        private final Rect visibleFrame = new Rect();
        // Smallest change in visible height, in pixels, that counts as the keyboard opening or
        // closing.
        private int keyboardThreshold = 150;

        public void onGlobalLayout() {
            if (keyboardRootView == null) {
                return;
            }
            keyboardRootView.getWindowVisibleDisplayFrame(visibleFrame);

            int visibleHeight = visibleFrame.height();
            if (previousHeight == 0) {
                previousHeight = visibleHeight;
                return;
            }

            // Example: visible height drops from 1800 to 1100, and 1800 > 1100 + 150, so the
            // keyboard is reported shown with height equal to root height minus visible bottom.
            // Going back to 1800, 1100 + 150 < 1800 reports it hidden. Changes of 150 or less only
            // move the baseline.
            if (previousHeight > visibleHeight + keyboardThreshold) {
                int keyboardHeight = keyboardRootView.getHeight() - visibleFrame.bottom;
                onShowKeyboard(keyboardHeight);
            } else if (previousHeight + keyboardThreshold < visibleHeight) {
                onHideKeyboard();
            }
            previousHeight = visibleHeight;
        }
    };

    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
        // The keyboard hiding is taken as the end of typing.
        mvpPresenter.stopTyping(getGuu_token(), chatRoomId, getGuu_id());
    }

    protected void attachKeyboardListeners(View rootView) {
        // The flag makes repeated calls register the listener only once.
        if (keyboardListenersAttached) {
            return;
        }
        keyboardRootView = rootView;
        keyboardRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        keyboardListenersAttached = true;
    }

    protected void attachKeyboardListeners() {
        Window window = getWindow();
        View rootView = window.getDecorView();
        attachKeyboardListeners(rootView);
    }

    private void removeKeyboardListener() {
        // Does nothing if no root view was ever attached.
        if (keyboardRootView != null) {
            keyboardRootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }
}
