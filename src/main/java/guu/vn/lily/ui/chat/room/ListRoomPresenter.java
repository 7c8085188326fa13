/*
 * Loads one page of chat rooms from the server and reports to the RoomView. It calls showLoading
 * before the request, then success followed by hideLoading, or hideLoading followed by the base
 * class's handleError. Results that arrive after the view has detached are dropped.
 */
package guu.vn.lily.ui.chat.room;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ListRoomPresenter extends BasePresenter<RoomView>{
    /**
     * Page size sent with each request; ListRoomActivity also compares each batch against it to
     * detect the last page.
     */
    public static int LIMIT = 10;

    public ListRoomPresenter(RoomView view) {
        super(view);
    }

    void loadRooms(String token,int page){
        if (isViewAttached())
            getView().showLoading();

        // The network call runs on an io thread and the results arrive on the main thread, so the
        // view callbacks can touch views.
        addSubscription(
                AuthLily.getService().getRooms(token, LIMIT, page).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ListRoomResponse>() {
                            @Override
                            public void accept(ListRoomResponse response) throws Exception {
                                if (isViewAttached()) {
                                    getView().success(response.data);
                                    getView().hideLoading();
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable p) throws Exception {
                                p.printStackTrace();
                                if (isViewAttached()) {
                                    getView().hideLoading();

                                    handleError(p);
                                }
                            }
                        }));
    }
}
