/*
 * Fixes the generic response wrapper's payload type to a list of Transaction records.
 */
package guu.vn.lily.ui.wallet;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.List;

public class TransHistoryResponse  extends BaseResponse<List<Transaction>>{
}
