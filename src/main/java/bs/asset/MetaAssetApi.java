package bs.asset;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import okhttp3.RequestBody;

/**
 * Remote endpoint for the user's asset configuration.
 */
public interface MetaAssetApi {

    /**
     * The path is resolved against the Retrofit base URL, and the body is posted as given.
     */
    @POST("api/v1/user/get_asset")
    Call<AssetResponse> getAsset(@Body RequestBody body);
}
