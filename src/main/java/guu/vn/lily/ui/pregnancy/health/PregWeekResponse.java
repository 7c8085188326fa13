/*
 * Typed response that binds the generic payload of BaseResponse to a single Pregnancy record.
 */
package guu.vn.lily.ui.pregnancy.health;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.pregnancy.entries.Pregnancy;

public class PregWeekResponse extends BaseResponse<Pregnancy> {
}
