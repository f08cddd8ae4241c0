/*
 * Retrofit interface with four POST endpoints, relative to ApiClient's base URL. Each takes a
 * RequestBody built by the caller, and Gson parses the reply into a typed result: the offer list,
 * an advertiser's details, offer status or the offer record store.
 */
package bs.network;

import bs.advertiser.AdvertiserDetailResponse;
import bs.offerwall3.OfferStatusResponse;
import bs.offerwall3.OfferWallResponse;
import bs.offerwall4.OfferStore;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Offer-wall calls of the SDK (bs.offerwall3.OfferWallManager). Every call is a JSON POST.
 */
public interface OfferWallApi {

    @POST("api/v1/offerwall/list")
    Call<OfferWallResponse> requestOfferWall(@Body RequestBody body);

    @POST("api/v1/offerwall/advertiser")
    Call<AdvertiserDetailResponse> requestAdvertiserDetail(@Body RequestBody body);

    @POST("api/v1/offerwall/status")
    Call<OfferStatusResponse> requestOfferWallStatus(@Body RequestBody body);

    @POST("api/v1/offer/record")
    Call<OfferStore> requestOfferRecord(@Body RequestBody body);
}
