/*
 * Wraps an events array into one JSON body, posts it through ApiClient's event API asynchronously
 * and reports a single pass or fail to the optional listener.
 */
package app.upload;

import android.content.Context;

import app.config2.JsonConfig;
import app.model.NoDataResponse;
import bs.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a batch of the SDK's analytics events ({events: [...]}) to the event API.
 */
public class BatchUploader {

    public interface FinishListener {
        void onFinish(boolean isSuccess);
    }

    /**
     * Eager shared instance; the class keeps no state, so one serves all callers.
     */
    public static final BatchUploader instance = new BatchUploader();

    public static BatchUploader getInstance() {
        return instance;
    }

    public void upload(Context context, JSONArray events, final FinishListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("events", events);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, body.toString());
        ApiClient.getInstance().getEventApi().reportSdkEvents(requestBody).enqueue(new Callback<NoDataResponse>() {
            @Override
            public void onResponse(Call<NoDataResponse> call, Response<NoDataResponse> response) {
                // body() is null for non-2xx replies, so those count as failure alongside
                // isSuccess() being false.
                NoDataResponse result = response.body();
                if (listener != null) {
                    listener.onFinish(result != null && result.isSuccess());
                }
            }

            @Override
            public void onFailure(Call<NoDataResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFinish(false);
                }
            }
        });
    }
}
