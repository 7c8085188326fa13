/*
 * Callbacks the password-recovery presenter uses to drive each step: the code request, the code
 * check, and where to go next.
 */
package guu.vn.lily.ui.login.forgetpass;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;

public interface ForgetView extends BaseView<User>{
    void getCodeSuccess();
    void getCodeFailed();
    void sendCodeSuccess(String token);
    void sendCodeFailed();
    void nexttoVerify(User user);
    void nexttoConfig(User user);
}
