/*
 * Fetches the user's asset configuration from the remote API and reports the result to a listener.
 * requestAsset posts an empty JSON object through the shared ApiClient and enqueues the call, so
 * it returns at once. The listener is called later from the Retrofit callback. When a listener is
 * given, it gets a non-null AssetResponse: the server's body when usable, otherwise a freshly
 * created one marked failed.
 */
package bs.asset;

import android.content.Context;

import androidx.annotation.NonNull;

import bs.offerwall5.Logger;
import bs.network.ApiClient;
import app.config2.JsonConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MetaAssetManager2 {

    /**
     * Requests the asset configuration. On failure or an unusable response the listener,
     * if any, receives an empty response marked as failed.
     */
    public static void requestAsset(Context context, OnAssetFinishedListener listener) {
        // Empty object, so the request carries no parameters and the body sent is {}.
        JSONObject request = new JSONObject();
        Logger.debug("MetaAssetManagerImpl", "requestAsset: request: " + request.toString());
        RequestBody requestBody = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, request.toString());

        Call<AssetResponse> assetResponseCall = ApiClient.getInstance()
                .getMetaAssetApi().getAsset(requestBody);
        assetResponseCall.enqueue(new Callback<AssetResponse>() {
            @Override
            public void onFailure(@NonNull Call<AssetResponse> call, @NonNull Throwable error) {
                Logger.debug("MetaAssetManagerImpl", "requestAsset: onFailure");
                error.printStackTrace();
                // A null listener just drops the result; the network call is still made.
                if (listener != null) {
                    AssetResponse assetResponse = AssetResponse.create();
                    assetResponse.markFailed();
                    listener.onFinish(assetResponse);
                }
            }

            @Override
            public void onResponse(@NonNull Call<AssetResponse> call, @NonNull Response<AssetResponse> response) {
                Logger.debug("MetaAssetManagerImpl", "requestAsset: onResponse");
                AssetResponse assetResponse = response.body();
                String message;
                // A body counts only if it exists, reports success and carries data. An HTTP error
                // status leaves body() null and so also lands in the failed branch.
                if (assetResponse != null && assetResponse.isSuccess() && assetResponse.getData() != null) {
                    message = "requestAsset, assetResponse is: ";
                    Logger.debug("MetaAssetManagerImpl", message + assetResponse);
                    if (listener != null) {
                        listener.onFinish(assetResponse);
                    }
                } else {
                    Logger.warn("MetaAssetManagerImpl", "requestAsset, assetResponse is null");
                    if (listener != null) {
                        AssetResponse emptyResponse = AssetResponse.create();
                        emptyResponse.markFailed();
                        listener.onFinish(emptyResponse);
                    }
                }
            }
        });
    }

    /**
     * Retrofit calls exactly one of onResponse or onFailure per enqueued call, so each
     * requestAsset produces at most one onFinish.
     */
    public interface OnAssetFinishedListener {
        void onFinish(@NonNull AssetResponse response);
    }
}
