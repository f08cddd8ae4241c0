/*
 * Sends user registration and user value requests through ApiClient's UserApi and reports each
 * outcome to the caller's callback. Each method builds a one-field JSON body, enqueues the call,
 * and turns a transport failure, a missing body or unusable data into a single onFinish call, so
 * failures arrive as result objects rather than as exceptions. Only a registration that yields a
 * non-empty user id is saved to GaidStorage, together with the partner user id. A null callback is
 * accepted and simply skipped.
 */
package app.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config2.JsonConfig;
import bs.offerwall5.Logger;
import bs.network.ApiClient;
import app.response.UserValueResponse;
import bs.storage.GaidStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.app.meta.sdk.api.user.MetaUser;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class UserManager {

    private static final String TAG = "AppMetaUserManagerImpl";

    /**
     * to register a user id
     */
    public static void registerUser(final Context context, final String partnerUserId, final RegisterCallback callback) {
        JSONObject params = new JSONObject();
        // If partnerUserId is null, put removes the key and the body becomes {}; any exception is
        // printed and the request is still sent with whatever params holds.
        try {
            params.put("partner_user_id", partnerUserId);
        } catch (Exception | Error e) {
                e.printStackTrace();
        }
        Logger.debug(TAG, "registerUser: request: " + params.toString());
        // The JSON text becomes the request body, tagged with JsonConfig's media type.
        RequestBody body = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, params.toString());
        // enqueue returns at once; the result arrives only through onResponse or onFailure below.
        ApiClient.getInstance().getUserApi().setUserId(body).enqueue(new Callback<RegisterUserResult>() {

            @Override
            public void onResponse(@NonNull Call<RegisterUserResult> call, @NonNull Response<RegisterUserResult> response) {
                Logger.debug(TAG, "registerUser: onResponse: " + response.body());
                final RegisterUserResult userResponse = response.body();
                // A null body fails with response.code() as the code and response.message() in the message.
                if (userResponse == null) {
                    notifyFailure(callback, response.code(), response.message() + ", AppMetaUserResponse is null");
                    return;
                }
                MetaUser metaUser = null;
                // A body that reports failure leaves metaUser null, so it goes down the same
                // branch as a success with no data and carries the server's own code and message.
                if (userResponse.isSuccess()) {
                    metaUser = userResponse.getData();
                }
                if (null == metaUser) {
                    notifyFailure(callback, userResponse.getCode(), userResponse.getMessage() + ", AppMetaUser is null");
                    return;
                }
                // A null or empty user id counts as failure, so nothing is stored unless
                // registration produced an id.
                if (TextUtils.isEmpty(metaUser.getUserId())) {
                    notifyFailure(callback, userResponse.getCode(), userResponse.getMessage() + ", AppMeta UserId is empty");
                    return;
                }
                // Both values are stored before the callback fires, so a callback that reads
                // storage already sees them.
                GaidStorage.saveUserResponse(context, userResponse);
                GaidStorage.savePartnerUserId(context, partnerUserId);
                if (null != callback) callback.onFinish(userResponse);
            }

            @Override
            public void onFailure(@NonNull Call<RegisterUserResult> call, @NonNull Throwable t) {
                Logger.error(TAG, "registerUser: onFailure");
                t.printStackTrace();
                if (null != callback) {
                    // Transport failures carry only the throwable's message; setCode is not
                    // called, so the code stays at whatever create() leaves.
                    RegisterUserResult r = RegisterUserResult.create();
                    r.setMessage(t.getMessage());
                    callback.onFinish(r);
                }
            }

            // Builds a new result that holds only the given code and message, and delivers it if a
            // callback exists.
            public final void notifyFailure(RegisterCallback callback, int code, String msg) {
                if (null != callback) {
                    RegisterUserResult r = RegisterUserResult.create();
                    r.setCode(code);
                    r.setMessage(msg);
                    callback.onFinish(r);
                }
            }
        });
    }

    public static void requestUserValue(final Context context, final String partnerUserId, final ValueCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // The key here is user_id, while the value is the caller's partner user id; a null id
            // leaves the body as {}.
            params.put("user_id", partnerUserId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "requestUserValue: request: " + params.toString());
        RequestBody body = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, params.toString());

        ApiClient.getInstance().getUserApi().getUserValue(body).enqueue(new Callback<UserValueResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserValueResponse> call, @NonNull Response<UserValueResponse> response) {
                Logger.debug(TAG, "requestUserValue: onResponse");
                UserValueResponse valueResponse = response.body();
                // Any non-null body is passed on as it is, without checking its success flag or
                // its data.
                if (valueResponse != null) {
                    Logger.debug(TAG, "requestUserValue, valueResponse is: " + valueResponse);
                    if (null != callback) {
                        callback.onFinish(valueResponse);
                    }
                } else {
                    Logger.error(TAG, "requestUser, valueResponse is null");
                    // -1 marks a missing body here, whereas registerUser uses the HTTP status code
                    // in that case.
                    notifyFailure(callback, -1, "response.body() is null");
                }

            }

            @Override
            public void onFailure(@NonNull Call<UserValueResponse> call, @NonNull Throwable t) {
                Logger.debug(TAG, "requestUser: onFailure");
                t.printStackTrace();
                if (null != callback) {
                    UserValueResponse r = UserValueResponse.create();
                    r.setMessage(t.getMessage());
                    callback.onFinish(r);
                }
            }

            public final void notifyFailure(ValueCallback callback, int code, String msg) {
                if (null != callback) {
                    UserValueResponse r = UserValueResponse.create();
                    r.setCode(code);
                    r.setMessage(msg);
                    callback.onFinish(r);
                }
            }
        });
    }

    /**
     * Receives a result object on success and on failure alike.
     */
    public interface ValueCallback {
        void onFinish(@NonNull UserValueResponse valueResponse);
    }

    public interface RegisterCallback {
        void onFinish(@NonNull RegisterUserResult registerUserResult);
    }
}
