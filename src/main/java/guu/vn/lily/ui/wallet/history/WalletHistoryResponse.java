/*
 * Wraps a list of transactions as the data of a wallet history reply.
 */
package guu.vn.lily.ui.wallet.history;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.wallet.Transaction;

import java.util.List;

public class WalletHistoryResponse extends BaseResponse<List<Transaction>>{
}
