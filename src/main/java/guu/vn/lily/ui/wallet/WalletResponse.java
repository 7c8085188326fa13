/*
 * Fixes the generic response wrapper's payload type to a single WalletInfo.
 */
package guu.vn.lily.ui.wallet;

import guu.vn.lily.retrofit.response.BaseResponse;

public class WalletResponse extends BaseResponse<WalletInfo> {

}
