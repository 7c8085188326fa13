/*
 * Callbacks the main screen implements to receive MainPresenter's notification count and language
 * update results.
 */
package guu.vn.lily.ui.main;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.setting.language.ConfigUpdateResponse;

public interface MainView extends BaseView<String> {
    void showNotify(int count);

    void updateLanguage(ConfigUpdateResponse configUpdateResponse);
}
