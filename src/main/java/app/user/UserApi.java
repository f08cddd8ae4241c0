/*
 * Retrofit interface for two POST endpoints under api/v1/user. Each takes a raw request body; one
 * returns a RegisterUserResult and the other a UserValueResponse.
 */
package app.user;

import app.response.UserValueResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface UserApi {

    @POST("api/v1/user/set_user_id")
    Call<RegisterUserResult> setUserId(@Body RequestBody body);

    @POST("api/v1/user/get_user_v")
    Call<UserValueResponse> getUserValue(@Body RequestBody body);

}
