/*
 * Lazily builds one OkHttp client and one Retrofit instance, then creates and caches each API
 * interface from that Retrofit the first time it is asked for. Every getter is synchronized on the
 * singleton, so the Retrofit and each interface are made only once. The client never follows
 * redirects, and its interceptor adds the user header to each request.
 */
package bs.network;

import app.user.UserApi;
import bs.asset.MetaAssetApi;
import bs.sdkconfig.SdkConfigLoader;

import android.content.Context;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.user.MetaUser;
import com.app.meta.sdk.api.user.MetaUserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the offer-wall SDK. Its base address is the server named by the
 * settings file (SdkConfigLoader); the services are made on first use. Calls made once a user is
 * registered name that user in a header.
 */
public class ApiClient {
    public static final String USER_HEADER = "X-Meta-User-Id";

    public static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Retrofit retrofit;
    public OfferWallApi service;
    public MetaAssetApi metaAssetApi;
    public UserApi userApi;
    public EventApi eventApi;
    public TrackApi trackApi;

    /**
     * The base URL is read only here, so a server URL that changes later is not picked up by this
     * instance. Retrofit rejects a base URL whose path does not end in a slash.
     */
    public final synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The user is looked up on every request, not once, so a user
                            // registered after the client was built is named on later calls. With
                            // no context or no user id, the request goes out unchanged.
                            Context context = MetaSDK.getInstance().getContext();
                            MetaUser user = context == null ? null : MetaUserManager.getInstance().getUser(context);
                            if (user != null && user.getUserId() != null) {
                                // header replaces any value already set under this name instead of
                                // adding a second one.
                                request = request.newBuilder().header(USER_HEADER, user.getUserId()).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(SdkConfigLoader.getInstance().getServerUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public synchronized OfferWallApi getService() {
        if (service == null) {
            // Every service is created from the same Retrofit, so all of them share one base URL,
            // client and Gson converter.
            service = getRetrofit().create(OfferWallApi.class);
        }
        return service;
    }

    public synchronized MetaAssetApi getMetaAssetApi() {
        if (metaAssetApi == null) {
            metaAssetApi = getRetrofit().create(MetaAssetApi.class);
        }
        return metaAssetApi;
    }

    public synchronized UserApi getUserApi() {
        if (userApi == null) {
            userApi = getRetrofit().create(UserApi.class);
        }
        return userApi;
    }

    public synchronized EventApi getEventApi() {
        if (eventApi == null) {
            eventApi = getRetrofit().create(EventApi.class);
        }
        return eventApi;
    }

    public synchronized TrackApi getTrackApi() {
        if (trackApi == null) {
            trackApi = getRetrofit().create(TrackApi.class);
        }
        return trackApi;
    }
}
