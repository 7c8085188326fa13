/*
 * Search results view; it receives topic lists through BaseView and adds nothing.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.communities.entries.Topic;

import java.util.ArrayList;

public interface TopicSearchView extends BaseView<ArrayList<Topic>> {
}
