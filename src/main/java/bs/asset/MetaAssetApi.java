package bs.asset;

import bs.rest.Body;
import bs.rest.POST;
import bs.retrofit.Call;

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
