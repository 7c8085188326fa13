/*
 * Loads a page of contacts for the view. getContacts shows the loading state and picks one of two
 * service calls, depending on whether the builder carries coordinates. It runs the request on the
 * io scheduler and hands the result back on the Android main thread. Results reach the view only
 * if it is still attached at that moment, and failures go to the base presenter's handleError.
 */
package guu.vn.lily.ui.contacts;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ContactPresenter extends BasePresenter<ContactView>{

    public ContactPresenter(ContactView mvpView) {
        super(mvpView);
    }

    public void getContacts(ContactBuilder builder) {

        if (isViewAttached()) {
            mvpView.showLoading();
        }

        // Coordinates are sent only when both values are nonzero. For example, latitude 21.0 with
        // longitude 0 takes the else branch, which leaves out both coordinates but still passes
        // the radius.
        if (builder.longitude != 0 && builder.latitude != 0) {
            addSubscription(AuthLily.getService()
                    .getContacts(builder.token, builder.type, builder.limit, builder.page,
                            builder.country, builder.province, builder.district, builder.longitude, builder.latitude, builder.radius)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ContactResponse>() {
                        @Override
                        public void accept(@NonNull ContactResponse response) throws Exception {
                            // The view can detach while the request is in flight, so this check
                            // keeps results away from a screen that is gone. The list is unwrapped
                            // from the response's nested data field.
                            if (isViewAttached()) {
                                mvpView.success(response.data.data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            handleError(e);
                        }
                    }));
        } else {
            addSubscription(AuthLily.getService()
                    .getContacts(builder.token, builder.type, builder.limit, builder.page,
                            builder.country, builder.province, builder.district, builder.radius)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ContactResponse>() {
                        @Override
                        public void accept(@NonNull ContactResponse response) throws Exception {
                            if (isViewAttached()) {
                                mvpView.success(response.data.data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            handleError(e);
                        }
                    }));
        }
    }

}
