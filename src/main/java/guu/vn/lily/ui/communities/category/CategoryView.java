/*
 * Callbacks CategoryPresenter drives: list results through BaseView, plus follow outcomes and
 * category change events.
 */
package guu.vn.lily.ui.communities.category;

import guu.vn.lily.base.mvp.BaseView;

import java.util.ArrayList;

public interface CategoryView extends BaseView<ArrayList<Category>> {
    void follow();

    void unfollow();

    void actionSuccess(String seoname);

    void actionFailed();

    void changeCate(Category cate);
}
