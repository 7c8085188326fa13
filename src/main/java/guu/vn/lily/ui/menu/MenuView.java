package guu.vn.lily.ui.menu;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;

/**
 * Menu screen callbacks; success() carries the User whose referral data fills the list.
 */
public interface MenuView extends BaseView<User> {

    void referralSuccess();

    void referralFailed();

}
