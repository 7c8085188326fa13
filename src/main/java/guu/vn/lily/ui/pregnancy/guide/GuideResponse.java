/*
 * Wraps the guide category list in the shared response envelope, and the presenter reads its data
 * field.
 */
package guu.vn.lily.ui.pregnancy.guide;

import guu.vn.lily.retrofit.response.BaseResponse;
import guu.vn.lily.ui.pregnancy.entries.PregnancyMenu;

import java.util.ArrayList;

public class GuideResponse extends BaseResponse<ArrayList<PregnancyMenu>> {
}
