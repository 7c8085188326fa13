/*
 * View contract whose success callback receives the guide category list.
 */
package guu.vn.lily.ui.pregnancy.guide;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.pregnancy.entries.PregnancyMenu;

import java.util.ArrayList;

public interface GuideView extends BaseView<ArrayList<PregnancyMenu>> {
}
