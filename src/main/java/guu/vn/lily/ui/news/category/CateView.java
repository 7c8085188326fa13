/*
 * View contract for screens that receive a category list, with the payload fixed to ArrayList of
 * Category.
 */
package guu.vn.lily.ui.news.category;

import guu.vn.lily.base.mvp.BaseView;

import java.util.ArrayList;

public interface CateView extends BaseView<ArrayList<Category>> {
}
