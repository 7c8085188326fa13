/*
 * View contract for a screen that receives a MetaUser together with its list of News in one
 * success call.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.news.entries.News;
import guu.vn.lily.ui.news.myguu.MetaUser;

import java.util.ArrayList;

public interface MyGuuView extends BaseView<MetaUser> {

    void success(MetaUser user, ArrayList<News> newses);
}
