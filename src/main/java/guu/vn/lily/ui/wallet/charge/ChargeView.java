/*
 * Wallet-info view contract plus three charge outcomes: success with a result, refusal with server
 * meta, or generic failure.
 */
package guu.vn.lily.ui.wallet.charge;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.wallet.TransactionResult;
import guu.vn.lily.ui.wallet.WalletInfo;

public interface ChargeView extends BaseView<WalletInfo> {
    void chargeSuccess(TransactionResult data);

    void chargeFailed(Meta meta);

    void chargeError();
}
