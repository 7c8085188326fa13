/*
 * Drives the charge screen: it fetches wallet info and submits a card charge through the AuthLily
 * service, running each request on the io scheduler and delivering the result on the Android main
 * thread. Each request is registered with addSubscription, and the callbacks check isViewAttached
 * before touching mvpView, so a detached view is not called. A charge shows loading first and
 * hides it on either outcome. The reply's meta code, or the error body of an HTTP failure, then
 * decides between chargeSuccess, chargeFailed and chargeError.
 */
package guu.vn.lily.ui.wallet.charge;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.wallet.TransactionResponse;
import guu.vn.lily.ui.wallet.WalletResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChargePresenter extends BasePresenter<ChargeView> {

    public ChargePresenter(ChargeView view) {
        super(view);
    }



    public void getWalletInfo(String guu_token) {
        addSubscription(AuthLily.getService().getWalletInfo(guu_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletResponse>() {
                               @Override
                               public void accept(@NonNull WalletResponse walletResponse) throws Exception {
                                   if (isViewAttached()) {
                                       // Only walletResponse.data reaches the view, with no status
                                       // check, so any reply that parses is treated as success.
                                       mvpView.success(walletResponse.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                        }));
    }

    void chargeLic(String guu_token, int amount, String partner, String cardCode, String cardCredent, String username, String userPhone, String contact) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }

        // The card credential is lower-cased before sending, so input typed as ABC12 goes out as
        // abc12; cardCode and the other fields are sent as given.
        addSubscription(AuthLily.getService().chargeLIC(guu_token, amount, partner, cardCode, cardCredent.toLowerCase(), username, userPhone, contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TransactionResponse>() {
                               @Override
                               public void accept(@NonNull TransactionResponse transactionResponse) throws Exception {
                                   if (isViewAttached()) {
                                       mvpView.hideLoading();
                                       // A parsed reply can still be a refusal: code 200 hands the
                                       // data to chargeSuccess, while any other code, such as 400,
                                       // passes the whole meta to chargeFailed.
                                       if (transactionResponse.meta.code == 200) {
                                           mvpView.chargeSuccess(transactionResponse.data);
                                       } else {
                                           mvpView.chargeFailed(transactionResponse.meta);
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                }
                                // Called even when the view is gone; handleChargeError does its
                                // own attachment check.
                                handleChargeError(throwable);
                            }
                        }));
    }


    private void handleChargeError(Throwable e) {
        e.printStackTrace();
        if (isViewAttached()) {
            if (e instanceof HttpException) {
                // For an HTTP error the server's error body is turned into a Meta by getMetaError.
                // When that yields one, the view gets the server's code and message; otherwise, as
                // for network or parsing errors, it gets the generic chargeError.
                Meta errException = getMetaError(((HttpException) e).response().errorBody());
                if (errException != null) {
                    mvpView.chargeFailed(errException);
                } else {
                    mvpView.chargeError();
                }
            } else {
                mvpView.chargeError();
            }
        }
    }
}
