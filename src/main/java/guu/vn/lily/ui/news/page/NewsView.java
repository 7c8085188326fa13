/*
 * View contract for the news list, typed to receive a list of News.
 */
package guu.vn.lily.ui.news.page;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.news.entries.News;

import java.util.ArrayList;

public interface NewsView extends BaseView<ArrayList<News>> {

}
