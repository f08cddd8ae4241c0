/*
 * Sends analytics to the RangersAppLog SDK and to AnalyticsTracker, and also to EventReporter for
 * events. init configures and starts the SDK, then looks up the advertising id on a pool thread
 * and stores it as a profile value. Each setProfile_ method writes its keys three ways: as single
 * profile values, as one JSON object given to profileSet or profileSetOnce, and as tracker super
 * properties plus user properties. Ids and attribution use the set-once calls, while counters,
 * assets and level use the overwriting ones. The reportEvent overloads funnel into the JSONObject
 * form, and isSuccessEvent reads a result flag from an event payload.
 */
package com.lannera.step.water.reminder.money.sweat.event.rangersapplog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import bs.offerwall5.ThreadPoolHelper;
import bs.country.CountryCode;
import bs.device.DeviceInfoProvider;
import bs.event.EventReporter;
import bs.sdk.AppLogConfig;
import bs.sdk.IdLoadListener;
import bs.sdk.LogListener;
import bs.sdk.RangersAppLog;
import app.tracking.AnalyticsTracker;
import bs.offerwall5.Logger;

import com.lannera.step.water.reminder.money.sweat.user.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every member is static, and each call goes straight to the analytics classes.
 */
public class RangersAppLogHelper {

    /**
     * Catches Error as well as Exception, so a missing or failing SDK class yields an empty string
     * instead of throwing. init uses the value only in its debug line.
     */
    public static String getSdkVersion() {
        try {
            return RangersAppLog.getVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds an AppLogConfig, registers the id listener and starts the SDK. Every step sits in one
     * try that catches Exception and Error, so a failure at any step prints a stack trace, skips
     * the remaining setup and does not reach the caller.
     */
    public static void init(final Context context, String appId, String appName, String channel, boolean isDebug) {
        Logger.debug("RangersAppLogHelper", "initRangersAppLog Global [" + getSdkVersion()
                + "], appId: " + appId + ", appName: " + appName + ", channel: " + channel);
        try {
            // A null or empty channel becomes "UnKnown" before the config is built, so the config
            // is never created with a blank channel.
            if (TextUtils.isEmpty(channel)) {
                channel = "UnKnown";
            }
            AppLogConfig config = new AppLogConfig(appId, channel);
            config.setAppName(appName);
            config.setLogLevel(1);
            config.setAutoStartEnabled(true);
            // The cast to Application throws ClassCastException if the application context is some
            // other type. The catch at the end of init absorbs it, and the SDK is then never
            // started.
            config.setDeviceProvider(new DeviceInfoProvider((Application) context.getApplicationContext(), config));

            // SDK log lines reach the Logger only in debug builds.
            if (isDebug) {
                config.setLogListener(new LogListener() {
                    @Override
                    public void onLog(String log, Throwable throwable) {
                        Logger.debug("RangersAppLogHelper", log);
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });

            }

            config.setEncryptEnabled(true);
            config.setAbEnabled(false);
            config.setHeaderEnabled(false);

            RangersAppLog.setLogEnabled(true);

            // The listener is added before RangersAppLog.init, so it is already registered when
            // init runs. Only the two id callbacks log; the session and A/B callbacks do nothing.
            RangersAppLog.addIdListener(new IdLoadListener() {
                @Override
                public void onIdLoaded(String did, String iid, String ssId) {
                    Logger.debug("RangersAppLogHelper", "onIdLoaded, did: " + did + ", iid: " + iid + ", ssid: " + ssId);
                }

                @Override
                public void onRemoteIdGet(boolean change, String oldDId, String newDId, String oldIId, String newIId, String oldSSId, String newSsId) {
                    Logger.debug("RangersAppLogHelper", "onRemoteIdGet, changed: " + change + ", oldDid: " + oldDId + ", newDid: " + newDId + ", oldIid: " + oldIId + ", newIid: " + newIId + ", oldssid: " + oldSSId + ", newssid: " + newSsId);
                }

                @Override
                public void onSessionLoaded(String oldSession, String newSession) {

                }

                @Override
                public void onAbVidsLoaded(boolean change, JSONObject config) {

                }

                @Override
                public void onRemoteAbVidsGet(boolean change, JSONObject config) {

                }
            });

            RangersAppLog.init(context, config);

            // The advertising id lookup runs on the shared thread pool rather than on the calling
            // thread. It starts only after RangersAppLog.init has returned, and its result goes
            // through setProfile_Gaid.
            ThreadPoolHelper.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String gaid = CountryCode.getGaid(context);
                    Logger.debug("RangersAppLogHelper", "gaid: " + gaid);
                    setProfile_Gaid(gaid);
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when a result flag says so; any other case counts as success. For
     * example, null gives true, {"res":1} gives true, {"res":0} gives false, and {"res":"x"} gives
     * false because optInt falls back to -1. {"res_bool":false} gives false, and an object with
     * neither key gives true. When both keys are present, "res" wins.
     */
    public static boolean isSuccessEvent(JSONObject eventObject) {
        if (eventObject != null) {
            if (eventObject.has("res")) {
                if (eventObject.optInt("res", -1) == 1) {
                    return true;
                }

                return false;
            } else if (eventObject.has("res_bool")) {
                return eventObject.optBoolean("res_bool", false);
            }

        }
        return true;
    }

    /**
     * Sends an event with no parameters to all three sinks. EventReporter receives null
     * parameters, whereas the JSONObject overload passes its payload on.
     */
    public static void reportEvent(Context context, String eventName) {
        Logger.debug("RangersAppLogHelper", "reportEvent, eventName: " + eventName);
        RangersAppLog.onEvent(eventName);
        AnalyticsTracker.track(context, eventName);
        EventReporter.reportNormalEvent(context, eventName, null);
    }

    // appsflyer id、 af_media_source、 campaign
    public static void setProfile_AppsFlyer(String appsId, String mediaSource, String campaign) {
        Logger.debug("RangersAppLogHelper", "setProfile_AppsFlyer, userId: " + appsId + ", mediaSource: " + mediaSource + ", campaign: " + campaign);
        RangersAppLog.setProfileValue("af_uid", appsId);
        RangersAppLog.setProfileValue("media_source", mediaSource);
        RangersAppLog.setProfileValue("af_campaign", campaign);
        // A JSONException is only printed; the calls that follow still run with whatever keys were
        // already put.
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("af_uid", appsId);
            profileSetJson.put("media_source", mediaSource);
            profileSetJson.put("af_campaign", campaign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSetOnce(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSetOnce(profileSetJson);
    }

    /**
     * The counter setters share one pattern: a single value, a JSON object sent with profileSet,
     * then super properties and userSet. Each call therefore replaces the earlier value instead of
     * adding to it.
     */
    public static void setProfile_AdvertiserInstalls(int installs) {
        Logger.debug("RangersAppLogHelper", "setProfile_AdvertiserInstalls, has installs : " + installs);
        RangersAppLog.setProfileValue("advertiser_active", installs);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("advertiser_active", installs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSet(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSet(profileSetJson);
    }

    public static void setProfile_OfferFinished(int count) {
        Logger.debug("RangersAppLogHelper", "setProfile_OfferFinished, offer finished : " + count);
        RangersAppLog.setProfileValue("advertiser_task", count);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("advertiser_task", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSet(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSet(profileSetJson);
    }

    public static void setProfile_OfferPay(int count) {
        Logger.debug("RangersAppLogHelper", "setProfile_OfferPay, offer pay times : " + count);
        RangersAppLog.setProfileValue("advertiser_pay", count);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("advertiser_pay", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSet(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSet(profileSetJson);
    }

    /**
     * Same overwrite pattern as the other counters, but the value is a long and is stored without
     * narrowing to int.
     */
    public static void setProfile_OfferPlayTime(long time) {
        Logger.debug("RangersAppLogHelper", "setProfile_OfferPlayTime, offer play time : " + time);
        RangersAppLog.setProfileValue("advertiser_duration", time);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("advertiser_duration", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSet(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSet(profileSetJson);
    }

    /**
     * When called from init, this runs on a pool thread and may overlap with setters called on
     * other threads. It uses the set-once writes, like the attribution fields.
     */
    public static void setProfile_Gaid(String gaid) {
        Logger.debug("RangersAppLogHelper", "setProfile_Gaid: " + gaid);
        RangersAppLog.setProfileValue("gaid", gaid);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("gaid", gaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSetOnce(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSetOnce(profileSetJson);
    }

    // 可以进行测量的用户标识 user_id
    public static void setProfile_User(UserInfo user) {
        // A null user produces only this log line and sends nothing; otherwise mId is stored once
        // as user_id.
        Logger.debug("RangersAppLogHelper", "setProfile_User");

        if (user != null) {
            RangersAppLog.setProfileValue("user_id", user.mId);
            JSONObject profileSetJson = new JSONObject();
            try {
                profileSetJson.put("user_id", user.mId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RangersAppLog.profileSetOnce(profileSetJson);
            AnalyticsTracker.setSuperProperties(profileSetJson);
            AnalyticsTracker.userSetOnce(profileSetJson);
        }
    }

    /**
     * Sets the unique id in RangersAppLog and passes the same id to AnalyticsTracker.login. No
     * profile JSON is written here.
     */
    public static void setUserUniqueID(String id) {
        Logger.debug("RangersAppLogHelper", "setUserUniqueID: " + id);
        RangersAppLog.setUserUniqueId(id);
        AnalyticsTracker.login(id);
    }

    // 最终用户获得的金币累积数,最终用户获得金币现状,最终用户获得的抽奖券累积数,最终用户获得抽奖券现状
    public static void setProfile_UserAssets(int total_coins, int remain_coins, int total_tickets, int remain_tickets) {
        // The four values are first set one key at a time, then put into a single JSON object.
        // profileSet and userSet therefore receive all four together and overwrite the previous
        // values.
        Logger.debug("RangersAppLogHelper", "setProfile_UserAssets, " +
                "coinHistory: " + total_coins +
                ", coinCurrent: " + remain_coins +
                ", ticketHistory: " + total_tickets +
                ", ticketCurrent:" + remain_tickets);
        RangersAppLog.setProfileValue("coin_history", total_coins);
        RangersAppLog.setProfileValue("coin_current", remain_coins);
        RangersAppLog.setProfileValue("ticket_history", total_tickets);
        RangersAppLog.setProfileValue("ticket_current", remain_tickets);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("coin_history", total_coins);
            profileSetJson.put("coin_current", remain_coins);
            profileSetJson.put("ticket_history", total_tickets);
            profileSetJson.put("ticket_current", remain_tickets);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSet(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSet(profileSetJson);
    }

    // 设置等级id user_level
    public static void setProfile_UserLevel(int level) {
        Logger.debug("RangersAppLogHelper", "setProfile_UserLevel, level: " + level);
        RangersAppLog.setProfileValue("user_level", level);
        JSONObject profileSetJson = new JSONObject();
        try {
            profileSetJson.put("user_level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RangersAppLog.profileSet(profileSetJson);
        AnalyticsTracker.setSuperProperties(profileSetJson);
        AnalyticsTracker.userSet(profileSetJson);
    }

    /**
     * Logs the payload, then sends the same JSONObject to RangersAppLog, AnalyticsTracker and
     * EventReporter. The Map overload always reaches here with a non-null object.
     */
    public static void reportEvent(Context context, String eventName, JSONObject eventValue) {
        Logger.debug("RangersAppLogHelper", "reportEvent, eventName: " + eventName + ", eventValue: " + eventValue.toString());
        RangersAppLog.onEventWithParams(eventName, eventValue);
        AnalyticsTracker.trackWithProperties(context, eventName, eventValue);
        EventReporter.reportNormalEvent(context, eventName, eventValue);
    }

    public static void reportEvent(Context context, String eventName, Map<String, Object> eventValue) {
        // A null map gives an empty JSONObject, so the event is still reported with no parameters.
        // An entry with a null value is dropped, since put with null removes the key:
        // {"a":1,"b":null} becomes {"a":1}. An entry whose put throws is printed and skipped, and
        // the loop continues.
        JSONObject eventObject = new JSONObject();
        if (eventValue != null) {
            for (String key : eventValue.keySet()) {
                try {
                    eventObject.put(key, eventValue.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        reportEvent(context, eventName, eventObject);
    }

    }
