/*
 * Server response whose data type is fixed to User through BaseResponse.
 */
package guu.vn.lily.ui.login;

import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.response.BaseResponse;

public class UserResponse extends BaseResponse<User> {
}
