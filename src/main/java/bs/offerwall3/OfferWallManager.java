/*
 * Sends offer wall requests to the backend and queues offer wall reports through one shared
 * instance. Each request method builds a JSON body and enqueues it through the ApiClient Retrofit
 * service. Every outcome becomes a response object passed to a non-null callback, and a body that
 * arrives without data is marked failed. Advertiser and offer wall results are handled on a
 * ThreadPoolHelper pool and update the shared server timestamp. Three lazily created
 * ReportManagers, one per StorageKind, queue finish, event and tracking reports.
 */
package bs.offerwall3;

import android.content.Context;
import android.text.TextUtils;

import bs.advertiser.AdvertiserDetailCallback;
import bs.advertiser.AdvertiserDetailResponse;
import bs.offerwall5.ThreadPoolHelper;
import app.config2.JsonConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import bs.offerwall5.Logger;
import bs.network.ApiClient;
import bs.offerwall4.OfferListener;
import app.manager.ReportManager;

import com.app.meta.sdk.core.data.store.StorageKind;
import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferRecord;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class OfferWallManager {
  /**
   * Eagerly created shared instance returned by getInstance.
   */
  public static final OfferWallManager instance = new OfferWallManager();
  /**
   * Last server timestamp seen in an advertiser or offer wall response. Zero means none has been
   * stored yet, and getTimeStamp then falls back to the device clock.
   */
  public long timeStamp;

  /**
   * These fields stay null until their synchronized getters create them, so other code reads them
   * through those getters.
   */
  public ReportManager offerFinishReporter;
  public ReportManager offerWallReporter;
  public ReportManager offerTrackReporter;

  public static OfferWallManager getInstance() {
    return instance;
  }

  /**
   * Synchronized so that concurrent first calls create only one reporter. A new reporter is
   * flushed once with the given context before it is returned.
   */
  public final synchronized ReportManager getOfferWallReporter(Context context) {
    if (offerWallReporter == null) {
      offerWallReporter = new ReportManager(StorageKind.Meta_OfferWall_Event);
      offerWallReporter.flush(context);
    }
    return offerWallReporter;
  }

  /**
   * Ignores zero and negative values, so a response without a timestamp does not clear one already
   * stored.
   */
  public void setTimeStamp(long time) {
    if (time > 0) {
      timeStamp = time;
    }
  }

  /**
   * The offerWallId argument is sent as advertiser_id, while offerwall_id comes from the MetaSDK
   * init config.
   */
  public void reportOfferFinish(Context context, long offerWallId, long offerId, boolean isInstall, String appRtId) {
    String offerId1 = MetaSDK.getInstance().getInitConfig().getOfferWallId();
    // Logs an error and drops the report when the configured offer wall id is null or empty, or
    // when offerId is 0.
    if (TextUtils.isEmpty(offerId1) || offerId == 0) {
      Logger.error("MetaOfferWallManagerImpl", "ReportOfferFinish fail, offerWallId is empty or offerId is 0!");
      return;
    }
    ReportManager reporter = getFinishReporter(context);
    JSONObject object = new JSONObject();
    // An exception while filling the object is only printed, and the report is still queued with
    // the fields set so far.
    try {
      object.put("offerwall_id", offerId1);
      object.put("advertiser_id", offerWallId);
      object.put("offer_id", offerId);
      object.put("rt_id", appRtId);
      object.put("is_install", isInstall);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    Logger.info("MetaOfferWallManagerImpl", "reportOfferFinish: " + object);
    reporter.report(object);
  }

  /**
   * Posts the advertiser detail request. Either Retrofit outcome is handed to the thread pool,
   * where a non-null callback receives a response object.
   */
  public void requestAdvertiserDetail(Context context, long advertiserId, String rtId,
                                               final AdvertiserDetailCallback callback) {
    Logger.info("MetaOfferWallManagerImpl", "requestAdvertiserDetail");
    JSONObject object = new JSONObject();
    try {
      object.put("offerwall_id", MetaSDK.getInstance().getInitConfig().getOfferWallId());
      // rt_id is added only when rtId is non-null.
      if (rtId != null) {
        object.put("rt_id", rtId);
      }
      object.put("advertiser_id", advertiserId);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    Logger.info("MetaOfferWallManagerImpl", "requestAdvertiserDetail: " + object.toString());
    // The JSON text becomes the request body under the configured JSON media type.
    RequestBody body = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, object.toString());
    ApiClient.getInstance().getService().requestAdvertiserDetail(body).enqueue(new Callback<AdvertiserDetailResponse>() {
      @Override
      public void onFailure(Call<AdvertiserDetailResponse> call, final Throwable throwable) {
        // A network failure becomes a new response that carries the throwable's message as its
        // error.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
          @Override
          public void run() {
            Logger.error("MetaOfferWallManagerImpl", "requestAdvertiserDetail: onFailure");
            throwable.printStackTrace();
            if (callback != null) {
              AdvertiserDetailResponse response = AdvertiserDetailResponse.create();
              response.setError(throwable.getMessage());
              callback.onFinish(response);
            }
          }
        });
      }

      @Override
      public void onResponse(Call<AdvertiserDetailResponse> call, final Response<AdvertiserDetailResponse> result) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
          @Override
          public void run() {
            // A null body, as Retrofit returns for an unsuccessful HTTP status, takes the else
            // branch below.
            AdvertiserDetailResponse response = result.body();
            Logger.info("MetaOfferWallManagerImpl", "requestAdvertiserDetail: onResponse: " + response);
            if (callback != null) {
              if (response != null) {
                MetaAdvertiser advertiser = response.getData();
                if (advertiser != null) {
                  // A returned advertiser updates the shared timestamp; setTimeStamp ignores
                  // values that are not positive.
                  OfferWallManager.this.setTimeStamp(advertiser.getTimeStamp());
                  List<?> offerList = advertiser.getOfferList();
                  // An advertiser with an empty offer list is marked failed with a message but is
                  // still delivered with its data.
                  if (offerList.isEmpty()) {
                    response.setFailed();
                    response.setMessage("Advertiser Offer is empty");
                  }
                } else {
                  // Missing advertiser data marks the response failed even when the server
                  // reported success.
                  response.setFailed();
                  response.setMessage("Advertiser is null");
                }
                callback.onFinish(response);
              } else {
                Logger.error("MetaOfferWallManagerImpl", "requestAdvertiserDetail: onResponse: advertiserDetailResponse is null");
                AdvertiserDetailResponse errorResponse = AdvertiserDetailResponse.create();
                // Copies the HTTP status code and message into a new response, because there is no
                // body to pass on.
                errorResponse.setCode(result.code());
                errorResponse.setError(result.message() + ", AdvertiserDetailResponse is null");
                callback.onFinish(errorResponse);
              }
            }
          }
        });
      }
    });
  }

  /**
   * Unlike the advertiser and offer wall requests, both outcomes here run the callback directly in
   * the Retrofit callback rather than on the thread pool.
   */
  public void requestOfferWallStatus(Context context, final OfferStatusCallback callback) {
    Logger.info("MetaOfferWallManagerImpl", "requestOfferWallStatus");
    JSONObject object = new JSONObject();
    try {
      object.put("offerwall_id", MetaSDK.getInstance().getInitConfig().getOfferWallId());
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    Logger.info("MetaOfferWallManagerImpl", "requestOfferWallStatus: " + object.toString());
    RequestBody body = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, object.toString());
    ApiClient.getInstance().getService().requestOfferWallStatus(body).enqueue(new Callback<OfferStatusResponse>() {
      @Override
      public void onFailure(Call<OfferStatusResponse> call, Throwable throwable) {
        Logger.error("MetaOfferWallManagerImpl", "requestOfferWallStatus, onFailure: " + throwable.getMessage());
        throwable.printStackTrace();
        if (callback != null) {
          OfferStatusResponse response = OfferStatusResponse.create();
          response.setError(throwable.getMessage());
          callback.onFinish(response);
        }
      }

      @Override
      public void onResponse(Call<OfferStatusResponse> call, Response<OfferStatusResponse> result) {
        OfferStatusResponse response = result.body();
        Logger.info("MetaOfferWallManagerImpl", "requestOfferWallStatus: onResponse: " + response);
        if (callback != null) {
          if (response != null) {
            MetaOfferWall.Status status = response.getData();
            // setFailed is called only if the response still reports success, but the message is
            // set in both cases.
            if (status == null) {
              if (response.isSuccess()) {
                response.setFailed();
              }
              response.setMessage("OfferWall.Status is null");
            }
            callback.onFinish(response);
          } else {
            OfferStatusResponse errorResponse = OfferStatusResponse.create();
            errorResponse.setCode(result.code());
            errorResponse.setError(result.message() + ", OfferWallStatusResponse is null");
            callback.onFinish(errorResponse);
          }
        }
      }
    });
  }

  /**
   * Queues the URL on the tracking reporter, which is created and flushed on first use.
   */
  public void trackUrl(Context context, String url) {
    Logger.info("MetaOfferWallManagerImpl", "trackUrl: " + url);
    getTrackReporter(context).reportUrl(url);
  }

  /**
   * Sends force as false, so over_budget is false in the request.
   */
  public void requestOfferWall(Context context, String offerType, int offset, int count, OfferWallCallback callback) {
    requestOfferWallInternal(context, offerType, false, offset, count, callback);
  }

  /**
   * The body carries the configured offer wall id, offerType as status, offset, count, and force
   * as over_budget.
   */
  public void requestOfferWallInternal(Context context, String offerType, boolean force, int offset, int count, final OfferWallCallback callback) {
    Logger.info("MetaOfferWallManagerImpl", "requestOfferWall");
    JSONObject object = new JSONObject();
    try {
      object.put("offerwall_id", MetaSDK.getInstance().getInitConfig().getOfferWallId());
      object.put("status", offerType);
      object.put("offset", offset);
      object.put("count", count);
      object.put("over_budget", force);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    Logger.info("MetaOfferWallManagerImpl", "requestOfferWall: " + object.toString());
    RequestBody body = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, object.toString());
    ApiClient.getInstance().getService().requestOfferWall(body).enqueue(new Callback<OfferWallResponse>() {
      @Override
      public void onFailure(Call<OfferWallResponse> call, final Throwable throwable) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
          @Override
          public void run() {
            Logger.error("MetaOfferWallManagerImpl", "requestOfferWall, onFailure: " + throwable.getMessage());
            throwable.printStackTrace();
            if (callback != null) {
              OfferWallResponse response = OfferWallResponse.create();
              response.setError(throwable.getMessage());
              callback.onFinish(response);
            }
          }
        });
      }

      @Override
      public void onResponse(Call<OfferWallResponse> call, final Response<OfferWallResponse> result) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
          @Override
          public void run() {
            OfferWallResponse response = result.body();
            Logger.info("MetaOfferWallManagerImpl", "requestOfferWall: onResponse: " + response);
            if (callback != null) {
              if (response != null) {
                MetaOfferWall data = response.getData();
                if (data != null) {
                  // Only non-null offer wall data updates the shared timestamp.
                  OfferWallManager.this.setTimeStamp(data.getTimeStamp());
                }
                // A success with no data is turned into a failure, while a non-success response
                // without data is passed through unchanged.
                if (response.isSuccess() && data == null) {
                  response.setFailed();
                  response.setMessage("Return success but OfferWall is null");
                }
                callback.onFinish(response);
              } else {
                Logger.error("MetaOfferWallManagerImpl",
                        "requestOfferWall: onResponse: response.body() is null");
                OfferWallResponse errorResponse = OfferWallResponse.create();
                errorResponse.setCode(result.code());
                errorResponse.setError(result.message() + ", OfferWallResponse is null");
                callback.onFinish(errorResponse);
              }
            }
          }
        });
      }
    });
  }

  /**
   * Does nothing for a null or empty list; otherwise it queues each URL in list order through
   * trackUrl.
   */
  public void trackUrls(Context context, List<String> urls) {
    if (urls == null || urls.isEmpty()) {
      return;
    }
    for (int i = 0; i < urls.size(); i++) {
      String url = urls.get(i);
      trackUrl(context, url);
    }
  }

  /**
   * Returns the stored server timestamp, or the current device time when none is stored. For
   * example, before any response it returns System.currentTimeMillis(), and after a response
   * carrying 5000 it returns 5000 until a later positive timestamp replaces it.
   */
  public long getTimeStamp() {
    if (timeStamp == 0) {
      return System.currentTimeMillis();
    }
    return timeStamp;
  }

  /**
   * Unlike the other requests, this body has no offerwall_id: status is sent as category, together
   * with offset and count.
   */
  public void requestOfferRecord(Context context, String status, int offset, int count, OfferListener listener) {
    Logger.info("MetaOfferWallManagerImpl", "requestOfferRecord");
    JSONObject object = new JSONObject();
    try {
      object.put("category", status);
      object.put("offset", offset);
      object.put("count", count);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    Logger.info("MetaOfferWallManagerImpl", "requestOfferRecord: " + object.toString());
    RequestBody body = RequestBody.create(JsonConfig.JSON_MEDIA_TYPE, object.toString());
    // Failure and null-body handling follow the status request and run directly in the Retrofit
    // callback.
    ApiClient.getInstance().getService().requestOfferRecord(body).enqueue(new Callback<bs.offerwall4.OfferStore>() {
      @Override
      public void onFailure(Call<bs.offerwall4.OfferStore> call, Throwable throwable) {
        Logger.error("MetaOfferWallManagerImpl", "requestOfferRecord: onFailure");
        throwable.printStackTrace();
        if (listener != null) {
          bs.offerwall4.OfferStore response = bs.offerwall4.OfferStore.create();
          response.setError(throwable.getMessage());
          listener.onFinish(response);
        }
      }

      @Override
      public void onResponse(Call<bs.offerwall4.OfferStore> call, Response<bs.offerwall4.OfferStore> result) {
        bs.offerwall4.OfferStore response = result.body();
        Logger.info("MetaOfferWallManagerImpl", "requestOfferRecord: onResponse: " + response);
        if (listener != null) {
          if (response != null) {
            MetaOfferRecord data = response.getData();
            // A response without record data is marked failed whatever its success flag says.
            if (data == null) {
              response.setFailed();
              response.setMessage("OfferRecord is fail");
            }
            listener.onFinish(response);
          } else {
            Logger.error("MetaOfferWallManagerImpl", "requestOfferRecord: onResponse: offerRecordResponse is null");
            bs.offerwall4.OfferStore errorResponse = bs.offerwall4.OfferStore.create();
            errorResponse.setCode(result.code());
            errorResponse.setError(result.message() + ", OfferRecordResponse is null");
            listener.onFinish(errorResponse);
          }
        }
      }
    });
  }

  /**
   * Uses the same synchronized lazy creation and first flush as getOfferWallReporter, here for
   * finish reports.
   */
  public final synchronized ReportManager getFinishReporter(Context context) {
    if (offerFinishReporter == null) {
      offerFinishReporter = new ReportManager(StorageKind.Meta_Offer_Finish);
      offerFinishReporter.flush(context);
    }
    return offerFinishReporter;
  }

  /**
   * Uses the same synchronized lazy creation and first flush as getOfferWallReporter, here for
   * tracking URLs.
   */
  public final synchronized ReportManager getTrackReporter(Context context) {
    if (offerTrackReporter == null) {
      offerTrackReporter = new ReportManager(StorageKind.Meta_OfferWall_Track);
      offerTrackReporter.flush(context);
    }
    return offerTrackReporter;
  }

  /**
   * Queues an event report stamped with the current device time. The caller supplies offerwall_id,
   * offerWallId is sent as advertiser_id, and offer_id is written only when offerId is positive.
   */
  public void reportEvent(Context context, String action, String offerId1, long offerWallId, long offerId,
                          String appRtId) {
    ReportManager reporter = getOfferWallReporter(context);
    JSONObject object = new JSONObject();
    try {
      object.put("event_name", action);
      object.put("offerwall_id", offerId1);
      object.put("advertiser_id", offerWallId);
      if (offerId > 0) {
        object.put("offer_id", offerId);
      }
      object.put("rt_id", appRtId);
      object.put("event_time", System.currentTimeMillis());
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    Logger.info("MetaOfferWallManagerImpl", "reportEvent: " + object);
    reporter.report(object);
  }

  /**
   * Flushes all three reporters. A reporter that its getter creates during this call is flushed
   * twice, once at creation and once here.
   */
  public void flushReports(Context context) {
    getFinishReporter(context).flush(context);
    getOfferWallReporter(context).flush(context);
    getTrackReporter(context).flush(context);
  }

}
