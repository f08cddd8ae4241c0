/*
 * Drives the offer-wall SDK end to end under Robolectric against a local OfferWallServer, whose
 * service records postbacks, events and fingerprints that the tests read back. setUp starts a new
 * server and clears the SDK's static state. This lets startWithUser really start the SDK afresh:
 * it stores the app user, calls init3 and waits for MetaSDK to report init. Each test calls
 * startWithUser or startWithVisitor before any SDK call. Tests then drive the SDK through its
 * managers, a view model or its activities, and use waitFor to block while worker threads and the
 * server answer.
 */
package com.app.meta.sdk.api;

import static app.withdraw.RewardsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;
import android.os.Process;

import androidx.lifecycle.Observer;

import app.adid.GaidUtil;
import app.duration.DurationOfferHelper;
import app.install.offer.InstallOfferHelper;
import app.install.offer.InstallOfferRepository;
import app.install.offer.InstallingOffer;
import app.offerwall.OfferWallManager;
import app.offerwall4.OfferwallViewModel;
import app.redirect.RedirectHelper;
import app.withdraw.RewardsTestSupport;
import bs.d5.LuckyHealthPrefs;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.user.MetaUserManager;
import com.app.meta.sdk.core.meta.install.MetaDataBase;
import com.app.meta.sdk.R;
import com.app.meta.sdk.ui.OfferWallActivity;
import com.app.meta.sdk.ui.detail.AdvertiserDetailActivity;
import com.app.meta.sdk.ui.ongoing.OngoingFragment;
import com.app.meta.server.OfferWallServer;
import com.google.firebase.FirebaseApp;
import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.cash.OfferWallRewardDialog;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** The offer-wall SDK against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until LuckyHealthApp compiles
public class OfferWallFlowTest {
    private Application app;
    /**
     * Replaced in every setUp; tests read its service's recorded postbacks, event counts and
     * fingerprints to see what the SDK sent.
     */
    private OfferWallServer server;

    @Before
    public void setUp() throws Exception {
        server = OfferWallServer.start();
        app = RuntimeEnvironment.getApplication();
        // The SDK's singletons outlive a test; each test starts the SDK afresh.
        MetaSDK.instance.initCalled = false;
        // Clearing both flags and the cached user lets the next init3 run the full start instead
        // of treating the SDK as already started.
        MetaSDK.instance.initSuccess = false;
        MetaUserManager.instance.cachedUser = null;
        // The GAID retry count, cached value and waiting listeners are cleared so an id served by
        // one test's fake Play services binder is not seen by the next test.
        GaidUtil.retryCount = 0;
        GaidUtil.cachedGaid = null;
        GaidUtil.listeners.clear();
        // Dropped together with the three reporters below so no instance built in an earlier test
        // is handed to this one.
        MetaDataBase.instance = null;
        InstallOfferRepository.instance = null;
        bs.offerwall3.OfferWallManager.instance.offerFinishReporter = null;
        bs.offerwall3.OfferWallManager.instance.offerWallReporter = null;
        bs.offerwall3.OfferWallManager.instance.offerTrackReporter = null;
    }

    /** Starts the SDK as SdkManager does, with a logged-in app user. */
    public void startWithUser(String appUserId) throws Exception {
        // The stored user info is JSON holding only an id, built by concatenation, so appUserId
        // must not contain a quote or backslash or the JSON breaks.
        LuckyHealthPrefs.instance.setUserInfo(app, "{\"id\":\"" + appUserId + "\"}");
        OfferWallManager.getInstance().init3(app, "YOUR_OFFERWALL_APP_ID", "YOUR_OFFERWALL_ID", false);
        // Blocks until hasInit reports true; every SDK call in the tests comes after this wait, so
        // no call reaches an SDK that is still starting.
        waitFor(() -> MetaSDK.getInstance().hasInit());
    }

    /** A visitor of the rewards service, logged in as the app's user, for whom the wall credits tickets. */
    private String startWithVisitor() throws Exception {
        // The rewards service must run before registerVisitor, and the visitor's id becomes the
        // wall's app user, so tickets the wall credits for that user show up in
        // RewardsTestSupport.stock.
        RewardsTestSupport.startService(app);
        String appUserId = RewardsTestSupport.registerVisitor(app).getId();
        startWithUser(appUserId);
        return appUserId;
    }

    /** Play services as the platform offers it: the package and its identifier service's binder. */
    private void installPlayServicesIdService(final String gaid) {
        // Installing a package under this name makes Play services appear present; the intent
        // mapping below routes the identifier client's bind to the local binder.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface consumes the interface token the client writes first, so the
                // reply lines up with what it reads: transaction code 1 gets the id string, and
                // any other code gets a zero int.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString(gaid);
                } else {
                    reply.writeInt(0); // limit ad tracking off
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"), service);
        // The client waits for the binder on a worker thread, so the connection comes on that thread.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    /** With an advertising id the wall status check asks the server and answers the listener. */
    @Test
    public void offerWallStatusComesFromTheServerOnceTheAdvertisingIdIsKnown() throws Exception {
        // The id comes only from the fake binder, so finding it in GaidUtil.cachedGaid after
        // startup shows the bind path was used.
        installPlayServicesIdService("38400000-8cf0-11bd-b23e-10b96e40000d");
        startWithUser("app-user-6");
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", GaidUtil.cachedGaid);
        final List<MetaOfferWall.Status> statuses = new ArrayList<>();
        // statuses::add collects each answer; the first one is expected to allow showing, with
        // code 0.
        MetaSDK.getInstance().getOfferWallStatus(app, statuses::add);
        waitFor(() -> !statuses.isEmpty());
        assertTrue(statuses.get(0).canShow());
        assertEquals(0, statuses.get(0).getCode());
    }

    /** The stored app user is registered, and its value is its asset at the server's rate. */
    @Test
    public void startRegistersTheStoredUserAndReadsItsValue() throws Exception {
        startWithUser("app-user-1");
        // The postback credits app-user-1 for advertiser 1001, offer 10011, stamped now, before
        // the user value is read.
        server.service.postback("app-user-1", 1001, 10011, System.currentTimeMillis());
        final List<Double> values = new ArrayList<>();
        MetaUserManager.getInstance().requestUserValue(app, new MetaUserManager.UserValueListener() {
            public void onSuccess(double value) {
                values.add(value);
            }

            public void onFail(int code, String message) { }
        });
        waitFor(() -> !values.isEmpty());
        // The expected value is 0.011, written as 110 asset units at 0.0001 each, compared with a
        // tolerance of 1e-9 for floating point.
        assertEquals(110 * 0.0001, values.get(0), 1e-9);
    }

    @Test
    public void initListPagesThroughTheServersAdvertisers() throws Exception {
        startWithUser("app-user-2");
        OfferwallViewModel model = new OfferwallViewModel();
        final List<List<MetaAdvertiser>> pages = new ArrayList<>();
        // Each emission is copied, so later changes to the live data's list cannot alter a page
        // already recorded.
        Observer<List<MetaAdvertiser>> observer = list -> pages.add(new ArrayList<>(list));
        model.getInitLiveData().observeForever(observer);
        // With false the first page is expected to hold 10 advertisers; the next call, with true,
        // grows the list to 12, and false again brings it back to 10.
        model.dispatchMode(app, 1, false);
        waitFor(() -> !pages.isEmpty());
        assertEquals(10, pages.get(pages.size() - 1).size());
        assertEquals("Puzzle Garden", pages.get(0).get(0).getName());
        model.dispatchMode(app, 1, true);
        waitFor(() -> pages.get(pages.size() - 1).size() == 12);
        model.dispatchMode(app, 1, false);
        waitFor(() -> pages.get(pages.size() - 1).size() == 10);
        // Each wall request posts the device fingerprint with its request id.
        waitFor(() -> server.service.fingerprints.size() >= 3);
        // Three dispatches should post at least three fingerprints; the first carries the
        // configured app id, a request id prefixed rt, and the device model under info.
        JSONObject fingerprint = server.service.fingerprints.get(0);
        assertEquals("YOUR_OFFERWALL_APP_ID", fingerprint.getString("app_id"));
        assertTrue(fingerprint.getString("rt_id").startsWith("rt"));
        assertEquals(Build.MODEL, fingerprint.getJSONObject("info").getString("model"));
    }

    /** The SDK's own wall lists the server's advertisers; a row opens the SDK detail; a started one shows under Accepted. */
    @Test
    public void sdkOfferWallListsTheServersAdvertisersAndOpensTheirDetail() throws Exception {
        startWithUser("app-user-5");
        MetaSDK.getInstance().startOfferWall(app);
        // Under Robolectric startOfferWall only records the intent; building the activity from
        // that intent with setup runs it through create, start and resume.
        OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Measuring and laying out at 1080 by 20000 pixels gives each of the 10 rows a view
        // holder; unlaid, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AdvertiserDetailActivity detail = Robolectric.buildActivity(AdvertiserDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView offers = detail.findViewById(R.id.recyclerView);
        offers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        offers.layout(0, 0, 1080, 20000);
        assertEquals("Puzzle Garden", ((TextView) offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_title)).getText().toString());
        // Its start button sends the user to the store; the Accepted tab then lists the advertiser.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage-stats access is granted for this app's uid before the start button is clicked, so
        // the start path runs with usage access allowed.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        detail.findViewById(R.id.textView_action).performClick();
        waitFor(() -> {
            // The map is read while holding the service's monitor because the server thread may be
            // updating it.
            synchronized (server.service) {
                return server.service.eventCounts.containsKey("advertiser_click");
            }
        });
        wall.tabLayout.getAcceptedTaskView().performClick();
        ShadowLooper.idleMainLooper(); // the navigation commits on the looper
        // The Accepted page is the primary navigation fragment of the nav host inside the wall
        // activity, reached only after the looper has committed the navigation.
        OngoingFragment accepted = (OngoingFragment) wall.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_home).getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> accepted.adapter.getItemCount() == 2); // the advertiser and the row back to Discover
        // Advertiser 1001 is the one opened from row 0 and started.
        assertEquals(1001, ((MetaAdvertiser) accepted.adapter.items.get(0)).getId());
    }

    /**
     * A use-time offer finishes once the app was used for its duration since the install;
     * Home then shows the tickets that both offers brought.
     */
    @Test
    public void usingTheAppForTheOffersDurationReportsTheFinish() throws Exception {
        // Home's shared state is reset first, and Firebase is initialized before Home is built,
        // since Home records analytics.
        HomeTestSupport.reset();
        FirebaseApp.initializeApp(app); // as LuckyHealthApp does, for Home's analytics
        String appUserId = startWithVisitor();
        // Home is running before the offer starts so it can show the reward dialog the test waits
        // for.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Word Quest was installed through the wall a day ago (its play offer opens a day after the
        // install), and used for 11 minutes half an hour ago.
        long installedAt = System.currentTimeMillis() - 25 * 60 * 60_000;
        // The install at 25 hours ago is past the one-day wait, and use from 30 to 19 minutes ago
        // gives one 11-minute session, both after the install.
        long playedAt = System.currentTimeMillis() - 30 * 60_000;
        server.service.postback(appUserId, 1002, 10021, installedAt);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.wordquest";
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // A foreground event and a background event for the same class mark the start and end of
        // one 11-minute session.
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(info.packageName).setClass(info.packageName + ".Main")
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).setTimeStamp(playedAt).build());
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(info.packageName).setClass(info.packageName + ".Main")
                .setEventType(UsageEvents.Event.MOVE_TO_BACKGROUND).setTimeStamp(playedAt + 11 * 60_000).build());
        final List<MetaAdvertiser> detail = new ArrayList<>();
        MetaOfferWallManager.getInstance().requestAdvertiser(app, 1002, new MetaOfferWallManager.RequestAdvertiserListener() {
            public void onSuccess(MetaAdvertiser advertiser) {
                detail.add(advertiser);
            }

            public void onFail(int code, String message) { }
        });
        waitFor(() -> !detail.isEmpty());
        // Starting the advertiser is expected to add its use-time offer to DurationOfferHelper;
        // the test waits for that list before it forces a check.
        MetaOfferWallManager.getInstance().startAdvertiser(app, detail.get(0));
        waitFor(() -> !DurationOfferHelper.getInstance().durationOffers.isEmpty());
        DurationOfferHelper.getInstance().checkDurationOffers(app); // the helper's minute tick
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OfferWallRewardDialog);
        // Expected amount "340", written as 120 plus 220, the tickets of the install offer and the
        // use-time offer together.
        assertEquals(String.valueOf(120 + 220), ((OfferWallRewardDialog) ShadowDialog.getLatestDialog()).amountText.getText().toString());
        home.pause().stop().destroy(); // its listener would answer the next tests' offers
    }

    /** A click URL that redirects to itself ends as a server-side failure after 20 followed hops. */
    @Test
    public void aRedirectLoopFailsAfterTwentyHops() throws Exception {
        startWithUser("app-user-7");
        MetaAdvertiser advertiser = new MetaAdvertiser();
        advertiser.advertiserId = 1001;
        advertiser.requestTrackingId = "rt-loop";
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 asks the system for a free loopback port; the URL is built after binding so it
        // names the bound port.
        HttpServer loop = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            final String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + loop.getAddress().getPort() + "/click";
            // Every request answers 302 with Location pointing back to the same URL, so the client
            // can only stop through a hop limit.
            loop.createContext("/", exchange -> {
                requests.incrementAndGet();
                exchange.getResponseHeaders().set("Location", url);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            });
            loop.start();
            final List<MetaOfferWallManager.StartAdvertiserListener.Error> failures = new ArrayList<>();
            RedirectHelper.getInstance().start(app, url, advertiser, new MetaOfferWallManager.StartAdvertiserListener() {
                public void onSuccess() { }

                public void onFail(Error error) {
                    failures.add(error);
                }
            });
            waitFor(() -> !failures.isEmpty());
            // The failure type names too many redirects, so the loop ended on the limit rather
            // than on a network error.
            assertEquals("Error: Too Many Redirects", failures.get(0).mType);
            // At most 21 requests: the first one plus 20 followed redirects.
            assertTrue(requests.get() <= 21);
        } finally {
            // Stopping with delay 0 in finally frees the port even when an assertion fails.
            loop.stop(0);
        }
    }

    @Test
    public void installOfAStartedTaskReportsTheFinishAndCreditsTheTickets() throws Exception {
        startWithVisitor();
        final List<MetaAdvertiser> installed = new ArrayList<>();
        MetaOfferWallManager.OfferWallStatusChangeListener listener = new MetaOfferWallManager.OfferWallStatusChangeListener() {
            @Override
            public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
                installed.add(advertiser);
            }

            @Override
            public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer) {
            }

            @Override
            public void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer) {
            }
        };
        // The listener is registered before the task starts so the install notice is caught.
        OfferWallManager.getInstance().addOfferWallStatusListener(listener);
        final List<MetaAdvertiser> wall = new ArrayList<>();
        // The wall is fetched through requestOfferWall2, and its first advertiser becomes the task
        // that is started and then installed.
        OfferWallManager.getInstance().requestOfferWall2(app, "init", 0, 1, new app.offerwall.ResultCallback<com.app.meta.sdk.api.offerwall.MetaOfferWall>() {
            @Override
            public void onSuccess(com.app.meta.sdk.api.offerwall.MetaOfferWall data) {
                wall.addAll(data.getAdvertiserList());
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        waitFor(() -> !wall.isEmpty());
        MetaAdvertiser advertiser = wall.get(0);

        MetaOfferWallManager.getInstance().startAdvertiser(app, advertiser);
        waitFor(() -> {
            // Room refuses queries on the main thread; the helper keeps the repository it saves to.
            List<InstallingOffer> saved = Executors.newSingleThreadExecutor()
                    .submit(() -> InstallOfferHelper.getInstance().getOffers()).get();
            // The wait ends once a saved installing offer has the advertiser's package name, so
            // the install broadcast is sent only after the started task is stored.
            for (InstallingOffer offer : saved) {
                if (advertiser.getPackageName().equals(offer.packageName)) {
                    return true;
                }
            }
            return false;
        });

        PackageInfo info = new PackageInfo();
        info.packageName = advertiser.getPackageName();
        // The shadow package manager makes the package present before the ACTION_PACKAGE_ADDED
        // broadcast names it.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The code reads the installer through getInstallerPackageName, which Play sets.
        app.getPackageManager().setInstallerPackageName(info.packageName, "com.android.vending");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));

        waitFor(() -> !installed.isEmpty());
        assertEquals(advertiser.getId(), installed.get(0).getId());
        // The installed advertiser's install offer should be finished, and the ticket stock should
        // equal that offer's asset amount with zero tolerance.
        assertTrue(installed.get(0).getInstallOffer().isFinishedStatus());
        assertEquals(advertiser.getInstallOffer().getAssetAmount(), RewardsTestSupport.stock("ticket"), 0);
        OfferWallManager.getInstance().removeOfferWallStatusListener(listener);
    }
}
