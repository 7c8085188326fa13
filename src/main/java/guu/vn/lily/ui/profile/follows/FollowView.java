/*
 * Extends BaseView over a list of users, and adds callbacks for a follow or unfollow of the user
 * at a list position and for a failed follow action.
 */
package guu.vn.lily.ui.profile.follows;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;

import java.util.ArrayList;

public interface FollowView extends BaseView<ArrayList<User>> {
    void followedUser(int position);

    void unfollowedUser(int position);

    void followActFailed();

}
