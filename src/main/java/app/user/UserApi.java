package app.user;

import app.response.UserValueResponse;

import bs.wh.d;
import bs.yh.a;
import bs.yh.l;

import okhttp3.RequestBody;

public interface UserApi {

    /**
     * Both calls send the raw JSON body built in UserManager.
     */
    @l("api/v1/user/set_user_id")
    d<RegisterUserResult> setUserId(@a RequestBody body);

    @l("api/v1/user/get_user_v")
    d<UserValueResponse> getUserValue(@a RequestBody body);

}
