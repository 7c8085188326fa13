/*
 * Fetches one page of wallet history from the AuthLily service on the io scheduler and delivers it
 * on the main thread. showLoading is called before the request and hideLoading on either outcome,
 * each only while the view is attached. The page list goes to success and errors go to the base
 * class's handleError.
 */
package guu.vn.lily.ui.wallet.history;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.retrofit.AuthLily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WalletHistoryPresenter extends BasePresenter<WalletHistoryView> {

    public WalletHistoryPresenter(WalletHistoryView view) {
        super(view);
    }

    /**
     * lastID is the cursor after which the page starts; the activity passes an empty string for
     * the first page and the adapter's last id afterwards.
     */
    void loadHistory(String guu_token, int pageSize, String lastID) {
        if (isViewAttached()) {
            mvpView.showLoading();
        }
        addSubscription(AuthLily.getService().getWalletHistory(guu_token, pageSize, lastID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletHistoryResponse>() {
                               @Override
                               public void accept(@NonNull WalletHistoryResponse transactionResponse) throws Exception {
                                   if (isViewAttached()) {
                                       mvpView.hideLoading();
                                       mvpView.success(transactionResponse.data);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                if (isViewAttached()) {
                                    mvpView.hideLoading();
                                }
                                // handleError is reached whether or not the view is still
                                // attached.
                                handleError(throwable);
                            }
                        }));
    }
}
