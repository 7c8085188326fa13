/*
 * Callbacks the presenter uses to send the login screen on to restore, verification or
 * configuration.
 */
package guu.vn.lily.ui.login;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.setting.language.LanguageData;

public interface LoginView extends BaseView<User> {
  void loginSuccess(User user, LanguageData language);
  void goVerify(User user);
  void goConfig(User user);
}
