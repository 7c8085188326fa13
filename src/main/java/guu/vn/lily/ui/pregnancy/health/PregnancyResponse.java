/*
 * Typed API response whose generic payload is a PregnancyConfig, built on BaseResponse.
 */
package guu.vn.lily.ui.pregnancy.health;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;

public class PregnancyResponse extends BaseResponse<PregnancyConfig> {
}
