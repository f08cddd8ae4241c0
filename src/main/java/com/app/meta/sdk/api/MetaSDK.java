/*
 * Holds the process-wide SDK state and drives startup. init loads configuration, wires install and
 * duration listeners, starts background install checks and fraud setup, then makes sure a user
 * exists, registering one with the partner user ID once the GAID arrives. Each startup outcome is
 * sent as an init_end event and to the caller's InitListener, and markInitSuccess sets initSuccess
 * so later init calls return early. The remaining public methods open the offer wall activity and
 * fetch its status, either synchronously or through a callback, and send an enter_can_show event
 * in both cases. The single instance's appContext, initConfig, initCalled and initSuccess fields
 * are shared by all these paths.
 */
package com.app.meta.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.JsonConfig;
import app.duration.DurationOffer;
import app.duration.DurationOfferHelper;
import bs.offerwall5.ThreadPoolHelper;
import app.adid.GaidUtil;
import app.install.offer.InstallOfferHelper;
import app.install.offer.InstallingOffer;
import bs.offerwall3.OfferWallManager;
import bs.receiver.InstallReceiverManager;
import bs.sdkconfig.SdkConfigLoader;
import app.offerwall.tracking.OfferActionManager;
import app.offerwall.tracking.OfferTrackingHelper;
import app.offerwall.tracking.OfferWallStatusChecker;
import bs.useragent.UserAgentUtil;
import bs.offerwall5.Logger;
import bs.util.ProcessUtil;

import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.user.MetaUser;
import com.app.meta.sdk.api.user.MetaUserManager;
import com.app.meta.sdk.core.meta.install.GPDownloadReceiver;
import com.app.meta.sdk.ui.OfferWallActivity;
import com.google.gson.Gson;
import com.meta.fraud.sdk.MetaFraud;

import org.json.JSONObject;

public class MetaSDK {
    /**
     * Server mode
     */
    public interface ServerMode {
        /**
         * Values for InitConfig.serverMode; describeServerMode maps any other int to UNKNOWN.
         */
        int PRODUCTION = 0;
        int TEST = 1;
        int STAGE = 2;
    }

    /**
     * init Config
     */
    public static class InitConfig {
        /**
         * appId and offerWallId default to empty strings, while partnerUserId stays null until
         * set. When no user is stored yet, autoRegisterUser fails init with -1 if partnerUserId is
         * null or empty.
         */
        public String appId = "";
        public String offerWallId = "";
        public String partnerUserId;
        public boolean testMode;
        public int serverMode;
        public boolean debugMode;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getOfferWallId() {
            return offerWallId;
        }

        public void setOfferWallId(String offerWallId) {
            this.offerWallId = offerWallId;
        }

        public String getPartnerUserId() {
            return partnerUserId;
        }

        public void setPartnerUserId(String partnerUserId) {
            this.partnerUserId = partnerUserId;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public void setTestMode(boolean testMode) {
            this.testMode = testMode;
        }

        public int getServerMode() {
            return serverMode;
        }

        public void setServerMode(int serverMode) {
            this.serverMode = serverMode;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        @Override
        @NonNull
        public String toString() {
            // Used in the init log line, where the server mode is printed by name: 2 becomes STAGE
            // and 7 becomes UNKNOWN.
            return "InitConfig{" +
                    "mAppId='" + appId + '\'' +
                    ", mOfferWallId='" + offerWallId + '\'' +
                    ", mPartnerUserId='" + partnerUserId + '\'' +
                    ", mTestMode=" + testMode +
                    ", mServerMode=" + describeServerMode(serverMode) +
                    ", mDebugMode=" + debugMode +
                    '}';
        }

        public final String describeServerMode(int serverMode) {
            switch (serverMode) {
                case ServerMode.PRODUCTION:
                    return "PRODUCTION";
                case ServerMode.TEST:
                    return "TEST";
                case ServerMode.STAGE:
                    return "STAGE";
                default:
                    return "UNKNOWN";
            }
        }
    }

    public interface StartOfferWallListener {
        void onOfferWallOpen();

        void onOfferWallClose();
    }

    public interface OfferWallStatusListener {
        void onFinish(MetaOfferWall.Status status);
    }

    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Created eagerly. All SDK state lives in its public fields, so every caller shares one set of
     * flags and one config.
     */
    public static final MetaSDK instance = new MetaSDK();

    public static MetaSDK getInstance() {
        return instance;
    }

    public Context appContext;
    public InitConfig initConfig;
    /**
     * initCalled is set only after the one-time main-process setup in init has run. initSuccess is
     * set only once a stored or newly registered user exists.
     */
    public boolean initCalled;
    public boolean initSuccess;
    /**
     * Kept in a field so the listener can unregister itself from GaidUtil inside its own onFinish.
     */
    public GaidUtil.GaidListener gaidCallback;

    /**
     * Sends init_end with the result code. A null or empty msg sends no extras; otherwise msg goes
     * into a JSON object under message. If building that object throws, the event is still sent
     * with whatever the object holds.
     */
    public final void reportInitEnd(Context appContext, int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            MetaEventManager.sendEvent(appContext, "init_end", code);
        } else {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("message", msg);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            MetaEventManager.sendEvent(appContext, "init_end", code, extJson);
        }
    }

    /**
     * Same as the three-argument init with a null listener, so results reach only events and logs.
     */
    @Deprecated
    public synchronized void init(final Context context, @NonNull final InitConfig initConfig) {
        init(context, initConfig, null);
    }

    /**
     * Config, GAID, user agent and SDK config are loaded on every call, before the state checks,
     * so a repeated call refreshes them. After success, a call reports success at once. After
     * initCalled but before success, a call only retries user registration. Otherwise, outside the
     * main process, it fails with -1.
     */
    public synchronized void init(final Context context, final InitConfig initConfig, final InitListener listener) {
        // Stored before the context check, so getInitConfig returns this config even when init
        // fails.
        this.initConfig = initConfig;
        if (context == null) {
            Logger.warn("MetaSDK", "init: context is null");
            reportInitEnd(appContext, -1, "Context is null");
            if (listener != null) {
                listener.onFail(-1, "Context is null");
            }
            return;
        }
        appContext = context.getApplicationContext();
        Logger.info("MetaSDK", "init: " + this.initConfig);
        JsonConfig.loadConfig(appContext, "metasdk_service.txt");
        GaidUtil.init(appContext);
        UserAgentUtil.init(appContext);
        SdkConfigLoader.getInstance().init(appContext, initConfig);

        MetaEventManager.sendEvent(appContext, "init_start");

        // Already succeeded: report code 0 again and notify success without repeating any setup.
        if (initSuccess) {
            Logger.warn("MetaSDK", "init: registerUser success");
            reportInitEnd(appContext, 0, "");
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Setup ran earlier but no user was established. The receivers and listeners below are
        // skipped so they are not added twice, and only registration is retried.
        if (initCalled) {
            Logger.warn("MetaSDK", "init: has call init, auto registerUser");
            autoRegisterUser(appContext, initConfig, listener);
            return;
        }
        if (!ProcessUtil.isMainProcess(appContext)) {
            Logger.warn("MetaSDK", "init: not MainProcess");
            reportInitEnd(appContext, -1, "Not in MainProcess");
            if (listener != null) {
                listener.onFail(-1, "Not in MainProcess");
            }
            return;
        }
        // Reached only while initCalled is false. Because the method is synchronized and
        // initCalled is set at the end, this block is not repeated by later calls.
        OfferWallManager.getInstance().flushReports(appContext);
        GPDownloadReceiver.registerAppReceiver(appContext);
        InstallReceiverManager.getInstance().init(appContext);
        // Install callbacks act only on new installs: they send an install_end event, an
        // offer-finish report flagged as an install, and advertiser tracking. Finished duration
        // offers are reported with the install flag false and no rtId.
        OfferActionManager.getInstance().addListener(new OfferActionManager.OfferActionListener() {
            @Override
            public void onInstalled(InstallingOffer offer, String method, boolean newInstall) {
                if (newInstall) {
                    MetaEventManager.sendEvent(appContext, "install_end", null, null, offer.rtId);
                    OfferWallManager.getInstance().reportOfferFinish(appContext, offer.advertiseId, offer.offerId, true, offer.rtId);
                    OfferTrackingHelper.trackAdvertiserInstall(appContext, offer.packageName, method, offer.eventTrackList);
                }
            }

            @Override
            public void onFinishDuration(DurationOffer offer) {
                OfferWallManager.getInstance().reportOfferFinish(appContext, offer.getAdvertiserId(), offer.getOfferId(), false, null);
            }
        });
        // The install status check is handed to the shared thread pool instead of running inside
        // this synchronized call.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                InstallOfferHelper.checkInstallStatus(appContext);
            }
        });
        DurationOfferHelper.getInstance().init(appContext);
        MetaFraud.getInstance().initSDK(appContext, initConfig.getAppId());

        // Set before registration starts, so a second init that arrives while the GAID or
        // registration is still pending takes the retry branch instead of redoing setup.
        initCalled = true;
        autoRegisterUser(appContext, initConfig, listener);
    }

    /**
     * A stored user means immediate success. Otherwise registration waits for the GAID listener,
     * and the InitListener hears the result only after registration completes. Without a partner
     * user ID it fails with -1 and registers nothing.
     */
    public final void autoRegisterUser(final Context context, final InitConfig initConfig, final InitListener listener) {
        if (MetaUserManager.getInstance().getUser(context) != null) {
            Logger.info("MetaSDK", "init: has user");
            markInitSuccess(listener);
        } else {
            Logger.info("MetaSDK", "init: user is null, need auto register");
            final String partnerUserId = initConfig.getPartnerUserId();
            if (!TextUtils.isEmpty(partnerUserId)) {
                // Register the user once the GAID is available
                gaidCallback = new GaidUtil.GaidListener() {
                    @Override
                    public void onFinish(String gaid) {
                        Logger.info("MetaSDK", "init: on gaid get: " + gaid);
                        // Unregisters before registering, so a later GAID notification to this
                        // listener does not start a second registration.
                        GaidUtil.unregisterListener(gaidCallback);
                        MetaUserManager.getInstance().registerUser(context, partnerUserId, new MetaUserManager.RegisterUserListener() {
                            @Override
                            public void onSuccess(MetaUser user) {
                                Logger.info("MetaSDK", "init: auto register User success: " + user);
                                markInitSuccess(listener);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                Logger.info("MetaSDK", "init: auto register User fail, code: " + code + ", message: " + msg);
                                reportInitEnd(appContext, code, msg);
                                if (listener != null) {
                                    listener.onFail(code, msg);
                                }
                            }
                        });
                    }
                };
                GaidUtil.registerListener(gaidCallback);
            } else {
                Logger.warn("MetaSDK", "init: partnerUserId is empty");
                reportInitEnd(appContext, -1, "PartnerUserId is empty");
                if (listener != null) {
                    listener.onFail(-1, "PartnerUserId is empty");
                }
            }
        }
    }

    /**
     * The only place initSuccess becomes true. The offer wall status checker is initialised here,
     * before the code 0 report and the listener call.
     */
    public final void markInitSuccess(InitListener listener) {
        initSuccess = true;
        OfferWallStatusChecker.getInstance().init(appContext);
        reportInitEnd(appContext, 0, "");
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Both flags are checked. Through init, initSuccess can only be reached after initCalled has
     * been set.
     */
    public boolean hasInit() {
        return initCalled && initSuccess;
    }

    public void startOfferWall(Context context) {
        startOfferWall(context, null);
    }

    /**
     * Sends offerwall_open and launches the activity without checking whether init has succeeded.
     */
    public void startOfferWall(Context context, StartOfferWallListener listener) {
        MetaEventManager.sendEvent(context, "offerwall_open");
        OfferWallActivity.open(context, listener);
    }

    @Nullable
    public Context getContext() {
        return appContext;
    }

    /**
     * Never returns null. Until init stores a config, each call returns a fresh default
     * InitConfig, so changes made to it are not kept.
     */
    @NonNull
    public InitConfig getInitConfig() {
        if (initConfig == null) {
            return new InitConfig();
        }
        return initConfig;
    }

    @Nullable
    public MetaOfferWall.Status getOfferWallStatus(Context context) {
        OfferWallStatusChecker.getInstance().refreshStatus(context);
        MetaOfferWall.Status status = OfferWallStatusChecker.getInstance().getStatus();
        Logger.info("MetaSDK", "getOfferWallStatus: " + status);
        reportCanShowEvent(context, status);
        return status;
    }

    /**
     * For a non-null status, Gson serializes the whole object into the event extras, sent along
     * with its code. If that conversion fails, the event still goes out with null extras.
     */
    public final void reportCanShowEvent(final Context context, MetaOfferWall.Status status) {
        Logger.info("MetaSDK", "reportCanShowEvent, status: " + status);
        if (status != null) {
            JSONObject extJObj = null;
            try {
                extJObj = new JSONObject(new Gson().toJson(status));
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
            MetaEventManager.sendEvent(context, "enter_can_show", status.getCode(), extJObj);
        } else {
            MetaEventManager.sendEvent(context, "enter_can_show", "status is null");
        }
    }

    /**
     * The log shows the cached status from before the request. The event and the optional callback
     * run once the checker reports back.
     */
    public void getOfferWallStatus(final Context context, final OfferWallStatusListener callback) {
        Logger.info("MetaSDK", "getOfferWallStatus: " + OfferWallStatusChecker.getInstance().getStatus());
        OfferWallStatusChecker.getInstance().requestStatus(context, new OfferWallStatusListener() {
            @Override
            public void onFinish(MetaOfferWall.Status status) {
                reportCanShowEvent(context, status);
                if (callback != null) {
                    callback.onFinish(status);
                }
            }
        });
    }

    /**
     * Only records an enter_show event; it displays nothing itself.
     */
    public void showOfferWallEnter(Context context) {
        MetaEventManager.sendEvent(context, "enter_show");
    }
}
