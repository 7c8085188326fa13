/*
 * Shows the user's chat rooms as a paged, pull-to-refresh list and opens a chat when a row is
 * tapped. Requests go through ListRoomPresenter, whose RoomView callbacks land here. The page
 * field and the loading flag are the state shared between them: page says which page is asked for,
 * and loading blocks a scroll-triggered request until the last one ends. Page 1 replaces the list,
 * later pages are appended, and reaching the bottom asks for the next page. Room notifications
 * from the app-wide event bus are pushed into the adapter, and a launching or new intent reloads
 * an empty list.
 */
package guu.vn.lily.ui.chat.room;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.rxbus.NotificationEvent;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.chat.entries.ChatRoom;
import guu.vn.lily.ui.chat.message.ChatActivity;
import guu.vn.lily.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ListRoomActivity  extends LilyBaseActivity<ListRoomPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, RoomView {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;

    ListRoomAdapter adapter;
    /**
     * Starts true so that nothing triggers a second load before the first request from onCreate
     * has answered; after that, showLoading and hideLoading keep it in step.
     */
    boolean loading = true;
    /**
     * One-based number of the last page requested; failed and error step it back when a later page
     * does not load.
     */
    int page;
    /**
     * Request code for the chat screen; a RESULT_OK returned under it reloads the list from page
     * 1.
     */
    public static final int CHAT_OPEN_REQUEST = 1234;

    /**
     * Keys for intent extras and the notification payload; the room id key decides whether a bus
     * event concerns a room.
     */
    public static final String ROOM_NOTIFY = "room_notify";
    public static final String ROOM_NOTIFY_ROOM_ID = "room_notify_id";
    public static final String ROOM_NOTIFY_SENDER_ID = "room_notify_sender_id";
    public static final String ROOM_NOTIFY_SENDER_NAME = "room_notify_sender_name";
    public static final String ROOM_NOTIFY_SENDER_AVATAR = "room_notify_sender_avatar";
    public static final String ROOM_NOTIFY_MESSAGE = "room_notify_message";
    public static final String ROOM_NOTIFY_CREATED = "room_notify_created";

    ArrayList<ChatRoom> rooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        initToolBar(getString(R.string.chat_title));
        page = 1;

        rooms = new ArrayList<>();

        // Tapping a row opens the chat for that room, passing its id and the other user's name as
        // the title, and waits for a result.
        adapter = new ListRoomAdapter(new ListRoomAdapter.RoomOpenListener() {
            @Override
            public void open(int position, ChatRoom room) {
                Intent intent = new Intent(ListRoomActivity.this, ChatActivity.class);
                intent.putExtra(ChatActivity.EXTRAS_OPEN_ROOM, room._id);
                intent.putExtra(ChatActivity.EXTRAS_TITLE, room.target_user_info.getName());
                startActivityForResult(intent, CHAT_OPEN_REQUEST);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipe_refresh_widget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipe_refresh_widget.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onBottom() {
                super.onBottom();
                // load the next page only when idle and the footer is in its default state
                if(!loading && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                    // The page number is raised before the request so that loadRooms reads the new
                    // value: once page 2 has loaded, the next bottom asks for page 3.
                    page++;
                   loadRooms();
                }
            }
        });

        // The loading state covers the screen until the first page answers; success or one of the
        // error handlers replaces it.
        stateView.setViewState(StateView.STATE_LOADING);
        this.loadRooms();

        // This runs after loadRooms, while loading is still true, so here it never starts a second
        // request; it only takes effect through onNewIntent.
        this.handleIntent();

        // Listens to the app-wide bus on the main thread. Only NotificationEvents whose payload
        // carries a room id reach the adapter, which updates or adds that room at the top.
        addDisposable(((LilyApplication)getApplication()).RxBus().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if(o instanceof NotificationEvent){
                        NotificationEvent event = (NotificationEvent) o;
                        if(event.payload != null
                                && event.payload.containsKey(ROOM_NOTIFY_ROOM_ID)){
                            String room_id = event.payload.getString(ROOM_NOTIFY_ROOM_ID);
                            String message =  event.payload.getString(ROOM_NOTIFY_MESSAGE);
                            String sender_id =  event.payload.getString(ROOM_NOTIFY_SENDER_ID);
                            String sender_name =  event.payload.getString(ROOM_NOTIFY_SENDER_NAME);
                            String sender_avatar =  event.payload.getString(ROOM_NOTIFY_SENDER_AVATAR);
                            long created =  event.payload.getLong(ROOM_NOTIFY_CREATED);

                            if(adapter != null)
                                adapter.pushNotify(room_id, message, created, sender_id, sender_name, sender_avatar);
                        }
                    }
                }
            }));
    }

    /**
     * Both branches reload only when the list is empty and no request is running; an intent with
     * neither the room-notify extra nor a data URI does nothing.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null && extras.containsKey(ROOM_NOTIFY)) {
            LogUtils.e("ListRoomActivity", "extras: " + extras.getString(ROOM_NOTIFY));

            if(adapter != null && adapter.getDataCount() == 0 && !loading)
                this.loadRooms();
        }
        else {
            final Uri data = intent.getData();
            LogUtils.e("ListRoomActivity", "data: " + data);

            if (data == null) {
                LogUtils.e2("ListRoomActivity", "intent data nullllllll");
                return;
            }

            if(adapter != null && adapter.getDataCount() == 0 && !loading)
                this.loadRooms();
        }
    }

    /**
     * Sends the current page value with the user's token, so callers set page first.
     */
    void loadRooms(){
        mvpPresenter.loadRooms(getGuu_token(), page);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        this.handleIntent();
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;

        if(swipe_refresh_widget.isRefreshing())
            swipe_refresh_widget.setRefreshing(false);
    }

    @Override
    public void success(ArrayList<ChatRoom> data) {
        // A non-empty page 1 swaps in the new list and shows the content; a later page is
        // appended. A batch shorter than LIMIT marks the end: with LIMIT 10, a page of 4 rooms
        // sets the footer to NONE, so onBottom stops asking, while a full batch keeps it LOADING.
        // An empty result changes the screen only on page 1, where the empty state is shown.
        if (data.size() > 0) {
            if(page <= 1) {
                stateView.setViewState(StateView.STATE_CONTENT);
                adapter.setNewData(data);
            }
            else{
                adapter.setLoadMoreData(data);
            }

            if(data.size() < ListRoomPresenter.LIMIT){
                adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
            } else {
                adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
            }
        }
        else {
            if(page <= 1)
                stateView.setViewState(StateView.STATE_EMPTY);
        }
    }

    @Override
    public void failed(Meta meta) {
        // Errors on later pages, or while rooms are already shown, leave the current list as is;
        // a later page steps back, so the next scroll asks for it again.
        if(page <= 1) {
            if(adapter.getDataCount() == 0) {
                // A message containing "found" is taken to mean there are no rooms and shows the
                // empty notice; any other message is shown with a retry button.
                if(meta.message.contains("found"))
                    stateView.setViewState(2, getString(R.string.notify_empty));
                else {
                    stateView.setViewState(1, meta.message);
                    stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                        @Override
                        public void onRetry() {
                            // Retry puts the loading state back and asks again for page 1, since
                            // page is still 1 in this branch.
                            stateView.setViewState(StateView.STATE_LOADING);
                            ListRoomActivity.this.loadRooms();
                        }
                    });
                }
            }
        } else page--;
    }

    @Override
    public void error() {
        // Handled like failed but without a server message: only an empty first page shows the
        // failed state with retry, and a later page steps back.
        if(page <= 1) {
            if(adapter.getDataCount() == 0) {
                stateView.setViewState(StateView.STATE_FAILED);
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        stateView.setViewState(StateView.STATE_LOADING);
                        ListRoomActivity.this.loadRooms();
                    }
                });
            }
        } else page--;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CHAT_OPEN_REQUEST && resultCode == RESULT_OK) {
            // Calling onRefresh from code does not show the spinner by itself, so it is turned on
            // here; hideLoading turns it off when the request ends.
            swipe_refresh_widget.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    protected ListRoomPresenter createPresenter() {
        return new ListRoomPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes success replace the whole list instead of appending to it.
        page = 1;
        this.loadRooms();
    }
}
