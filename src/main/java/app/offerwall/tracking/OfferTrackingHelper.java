/*
 * Builds and fires tracking requests for offers and advertisers. Click and impression methods pass
 * an object's URL list straight to OfferWallManager. Event methods instead fill placeholders in
 * the advertiser's event URL templates with an event name and a URL-encoded value, then fire each
 * URL. First-open, uninstall and hourly usage reports run on the shared thread pool and record
 * their progress in GaidStorage, so repeated calls do not report the same thing again.
 */
package app.offerwall.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.duration.UsageTimeCalculator;

import bs.util.InstallChecker;
import bs.offerwall5.Logger;
import bs.util.TimeUtil;

import bs.offerwall5.ThreadPoolHelper;

import bs.storage.GaidStorage;

import bs.offerwall3.OfferWallManager;

import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class OfferTrackingHelper {

    /**
     * Returns an empty string for null or empty input, or if encoding throws, so callers can
     * always put the result into a URL.
     */
    public static String encodeUrlParam(String url) {
        String encoded = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                encoded = URLEncoder.encode(url, "UTF-8");
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static void trackAdvertiserAppUsage(final Context context, final MetaAdvertiser advertiser) {
        // Advertisers whose init status flag is set are skipped entirely.
        if (context == null || advertiser == null || advertiser.isInitStatus()) {
            return;
        }
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The starting point is the stored last report time, falling back to the app's
                // install time and then to the install offer's completion time. If all three are
                // 0, nothing is reported.
                long lastReportTime = GaidStorage.getLastUsageReportTime(context, advertiser.getId());
                if (lastReportTime == 0) {
                    lastReportTime = InstallChecker.getInstallTime(context, advertiser.getPackageName());
                    if (lastReportTime == 0) {
                        MetaOffer offer = advertiser.getInstallOffer();
                        if (offer != null) {
                            lastReportTime = offer.getCompleteTime();
                        }
                    }
                }
                if (lastReportTime == 0) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                Logger.info("MetaOfferWallTrack",
                        "trackAdvertiserAppUsage, " + advertiser.getName() + ", lastReportTime: " + lastReportTime
                                + ", currentTime: " + currentTime);
                // Both bounds are set on hour boundaries, so the loop walks whole-hour slots. For
                // example, if startTime is 10:00 and endTime is 14:00, the slots 10–11, 11–12,
                // 12–13 and 13–14 are checked.
                long startTime = TimeUtil.getHourStart(lastReportTime);
                long endTime = TimeUtil.getHourEnd(currentTime);
                // Report usage hour by hour from the last reported slot up to now
                while (true) {
                    long usageEndTime = startTime + DateUtils.HOUR_IN_MILLIS;
                    long usage = UsageTimeCalculator.getInstance(context).getUseTime(advertiser.getPackageName(), startTime, usageEndTime);
                    // Hours with one minute of use or less are not sent, but the loop still moves
                    // past them.
                    if (usage > DateUtils.MINUTE_IN_MILLIS) {
                        Logger.info("MetaOfferWallTrack",
                                "trackAdvertiserAppUsage, " + advertiser.getName() + ", startTime: " + startTime + ", usageEndTime: " + usageEndTime + ", endTime: " + endTime + ", usageTime: " + usage + "ms");
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("beginTime", startTime);
                            jsonObject.put("endTime", usageEndTime);
                            jsonObject.put("usage", usage);
                            trackAdvertiserEvent(context, advertiser, "app_usage", jsonObject.toString());
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }
                    // At least one slot is always checked, even when startTime is already at or
                    // past endTime.
                    if (usageEndTime >= endTime) {
                        break;
                    }
                    startTime = usageEndTime;
                }
                // The next starting point is saved as one hour before endTime rather than endTime
                // itself, so a later run looks at recent hour slots again instead of starting
                // after them.
                GaidStorage.setLastUsageReportTime(context, advertiser.getId(), endTime - DateUtils.HOUR_IN_MILLIS);
            }
        });
    }

    /**
     * Events go only to the advertiser's event tracking URLs.
     */
    public static void trackAdvertiserEvent(Context context, MetaAdvertiser advertiser, String eventName, String eventValue) {
        sendEventTrackingUrls(context, advertiser, eventName, eventValue);
    }

    public static void trackOfferClick(Context context, MetaOffer offer) {
        if (context == null || offer == null) {
            return;
        }
        Logger.info("MetaOfferWallTrack", "trackOfferClick: " + offer.getName());
        OfferWallManager.getInstance().trackUrls(context, offer.getClickTrackingUrlList());
    }


    /**
     * Uses the caller's URL list rather than the advertiser's event URLs. In each URL, the event
     * name placeholder becomes app_install and the value placeholder becomes the encoded JSON
     * holding the installer.
     */
    public static void trackAdvertiserInstall(Context context, String advertiserName, String installer, ArrayList<String> installReportUrlList) {
        if (context == null || installReportUrlList == null || installReportUrlList.isEmpty()) {
            return;
        }
        Logger.info("MetaOfferWallTrack", "trackAdvertiserInstall: " + advertiserName);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("installer", installer);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        for (String reportUrl : installReportUrlList) {
            reportUrl = reportUrl.replace("__EVENT_NAME__", "app_install")
                    .replace("__EVENT_VALUE__", OfferTrackingHelper.encodeUrlParam(jsonObject.toString()));
            OfferWallManager.getInstance().trackUrl(context, reportUrl);
        }
    }

    public static void trackAdvertiserClick(Context context, MetaAdvertiser advertiser) {
        if (context == null || advertiser == null) {
            return;
        }
        Logger.info("MetaOfferWallTrack", "trackAdvertiserClick: " + advertiser.getName());
        OfferWallManager.getInstance().trackUrls(context, advertiser.getClickTrackingUrlList());
    }

    /**
     * Does nothing when the advertiser has no event URLs. A null eventValue encodes to an empty
     * string, so the first-open and remove events send an empty value.
     */
    public static void sendEventTrackingUrls(Context context, MetaAdvertiser advertiser, String eventName, String eventValue) {
        if (context == null || advertiser == null) {
            return;
        }
        ArrayList<String> urls = advertiser.getEventTrackingUrlList();
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                url = url.replace("__EVENT_NAME__", eventName)
                        .replace("__EVENT_VALUE__", encodeUrlParam(eventValue));
                OfferWallManager.getInstance().trackUrl(context, url);
            }
        }
    }

    /**
     * The pool task sends app_first_open only for advertiser ids not yet in GaidStorage's
     * first-open set, then adds the id, so later calls for that advertiser send nothing.
     */
    public static synchronized void trackAdvertiserFirstOpen(final Context context, final MetaAdvertiser advertiser) {
        if (context == null || advertiser == null) {
            return;
        }
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!GaidStorage.getFirstOpenReportedIds(context).contains(advertiser.getId())) {
                    Logger.info("MetaOfferWallTrack", "trackAdvertiserFirstOpen: " + advertiser.getName());
                    trackAdvertiserEvent(context, advertiser, "app_first_open", null);
                    GaidStorage.addFirstOpenReportedId(context, advertiser.getId());
                }
            }
        });
    }

    public static void trackAdvertiserImp(Context context, MetaAdvertiser advertiser) {
        if (context == null || advertiser == null) {
            return;
        }
        Logger.info("MetaOfferWallTrack", "trackAdvertiserImp: " + advertiser.getName());
        OfferWallManager.getInstance().trackUrls(context, advertiser.getImpTrackingUrlList());
    }

    /**
     * Works like first-open but uses the uninstall set. It sends app_remove to the event URLs and
     * also an uninstall event through MetaEventManager, tagged with the advertiser's request
     * tracking id.
     */
    public static synchronized void trackAdvertiserUnInstall(final Context context, final MetaAdvertiser advertiser) {
        if (context == null || advertiser == null) {
            return;
        }
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!GaidStorage.getUninstallReportedIds(context).contains(advertiser.getId())) {
                    Logger.info("MetaOfferWallTrack", "trackAdvertiserUnInstall: " + advertiser.getName());
                    trackAdvertiserEvent(context, advertiser, "app_remove", null);
                    GaidStorage.addUninstallReportedId(context, advertiser.getId());
                    MetaEventManager.sendEvent(context, "uninstall", null, null, advertiser.getRequestTrackingId());
                }
            }
        });
    }
}
