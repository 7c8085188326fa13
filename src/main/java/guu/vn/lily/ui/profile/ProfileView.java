/*
 * Adds follow and unfollow outcome callbacks to the base view for User results.
 */
package guu.vn.lily.ui.profile;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;

public interface ProfileView extends BaseView<User> {
    void followSuccess();

    void unfollowSuccess();

    void actionFailed();
}
