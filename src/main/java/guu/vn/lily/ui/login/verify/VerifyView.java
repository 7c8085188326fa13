/*
 * Verify screen contract, inherited entirely from BaseView typed to User.
 */
package guu.vn.lily.ui.login.verify;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;

public interface VerifyView extends BaseView<User> {

}
