/*
 * Fixes the generic response wrapper's payload type to a single TransactionResult.
 */
package guu.vn.lily.ui.wallet;

import guu.vn.lily.retrofit.response.BaseResponse;

public class TransactionResponse extends BaseResponse<TransactionResult> {

}
