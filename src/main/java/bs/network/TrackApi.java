/*
 * @Url passes the advertiser's full address in place of a relative path, and the body comes back
 * unparsed.
 */
package bs.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * GET of an advertiser's tracking URL. Redirects are not followed by the client, so
 * TrackUrlReporter sees the 302 and follows Location itself.
 */
public interface TrackApi {

    @GET
    Call<ResponseBody> track(@Url String url);
}
