/*
 * Fixes BaseResponse's payload type to a list of HealthQuote items.
 */
package guu.vn.lily.ui.health.entries;

import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class QuoteResponse extends BaseResponse<ArrayList<HealthQuote>> {
}
