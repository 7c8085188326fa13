/*
 * Loads one page of contacts for the search screen on an IO thread and delivers the list to the
 * attached ContactView on the main thread. It picks between two searchContacts requests. If either
 * coordinate is exactly 0, no location and no province are sent. Otherwise both are included. Each
 * subscription is registered through addSubscription, and failures go to handleError.
 */
package guu.vn.lily.ui.contacts.search;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.contacts.ContactBuilder;
import guu.vn.lily.ui.contacts.ContactView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ContactSearchPresenter extends BasePresenter<ContactView> {

  public ContactSearchPresenter(ContactView view) {
    super(view);
  }

  public void getContacts(final ContactBuilder builder) {
    // Loading is signalled before the request starts, so the view can show its footer while
    // waiting.
    if (isViewAttached()) mvpView.showLoading();
    // For example, latitude 21.0 with longitude 0 takes this branch, and any selected province is
    // dropped from the request.
    if (builder.longitude == 0 || builder.latitude == 0) {
      addSubscription(
          AuthLily.getService().searchContacts(builder.token, builder.keywords, builder.limit, builder.page, builder.radius)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<ContactSearchResponse>() {
                @Override public void accept(@NonNull ContactSearchResponse contactsResponse)
                    throws Exception {

                  // The view may have detached while the request ran, so results are delivered
                  // only to a still-attached view.
                  if (isViewAttached()) {
                    mvpView.success(contactsResponse.data);
                  }
                }
              }, new Consumer<Throwable>() {
                @Override public void accept(@NonNull Throwable throwable) throws Exception {
                  handleError(throwable);
                }
              }));
    } else {
      addSubscription(
          AuthLily.getService().searchContacts(builder.token, builder.keywords, builder.limit, builder.page,
              builder.longitude, builder.latitude, builder.radius, builder.province)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<ContactSearchResponse>() {
                @Override public void accept(@NonNull ContactSearchResponse contactsResponse)
                    throws Exception {

                  if (isViewAttached()) {
                    mvpView.success(contactsResponse.data);
                  }
                }
              }, new Consumer<Throwable>() {
                @Override public void accept(@NonNull Throwable throwable) throws Exception {
                  handleError(throwable);
                }
              }));
    }
  }
}
