/*
 * View contract for the news screen, which receives the loaded list as its data type.
 */
package guu.vn.lily.ui.pregnancy.news;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.pregnancy.entries.PregnancyNew;

import java.util.ArrayList;

public interface PregNewView extends BaseView<ArrayList<PregnancyNew>> {
}
