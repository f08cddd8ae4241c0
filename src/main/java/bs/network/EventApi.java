/*
 * Retrofit interface for the three report endpoints. Each takes a prebuilt RequestBody, so the
 * caller chooses the JSON and the content type, and each answers with a NoDataResponse.
 */
package bs.network;

import app.model.NoDataResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK's queued reports: one event (offer finish), a list {events: [...]} (offer-wall events)
 * and a batch of SDK analytics events.
 */
public interface EventApi {

    @POST("api/v1/event/report")
    Call<NoDataResponse> reportEvent(@Body RequestBody body);

    @POST("api/v1/event/reports")
    Call<NoDataResponse> reportEvents(@Body RequestBody body);

    @POST("api/v1/event/sdk")
    Call<NoDataResponse> reportSdkEvents(@Body RequestBody body);
}
