/*
 * Callback contract that the fragment implements for history page results.
 */
package guu.vn.lily.ui.communities.history;

import guu.vn.lily.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.Map;

public interface HistoryView extends BaseView<Map<String, ArrayList<History>>> {
}
