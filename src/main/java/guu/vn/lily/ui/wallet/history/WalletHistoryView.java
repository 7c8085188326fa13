/*
 * View contract whose success callback receives a list of transactions.
 */
package guu.vn.lily.ui.wallet.history;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.wallet.Transaction;

import java.util.List;

public interface WalletHistoryView extends BaseView<List<Transaction>>{
}
