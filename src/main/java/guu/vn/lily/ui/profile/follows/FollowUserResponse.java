/*
 * Response shape for the follow lists, whose data field holds a list of users.
 */
package guu.vn.lily.ui.profile.follows;

import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.response.BaseResponse;

import java.util.ArrayList;

public class FollowUserResponse extends BaseResponse<ArrayList<User>> {
}
