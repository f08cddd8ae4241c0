package com.app.meta.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.lifecycle.Observer;

import app.adid.GaidUtil;
import app.config2.JsonConfig;
import app.install.offer.InstallOfferRepository;
import app.install.offer.InstallingOffer;
import app.offerwall.OfferWallManager;
import app.offerwall4.OfferwallViewModel;
import bs.d5.LuckyHealthPrefs;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.user.MetaUserManager;
import com.app.meta.sdk.core.meta.install.MetaDataBase;
import com.app.meta.server.OfferWallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** J22, J23, J25/J26: the offer-wall SDK against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until LuckyHealthApp compiles
public class OfferWallFlowTest {
    private Application app;
    private OfferWallServer server;

    @Before
    public void setUp() throws Exception {
        server = OfferWallServer.start();
        app = RuntimeEnvironment.getApplication();
        // The SDK's singletons outlive a test; each test starts the SDK afresh.
        MetaSDK.instance.initCalled = false;
        MetaSDK.instance.initSuccess = false;
        MetaUserManager.instance.cachedUser = null;
        MetaDataBase.instance = null;
        InstallOfferRepository.instance = null;
        bs.offerwall3.OfferWallManager.instance.offerFinishReporter = null;
        bs.offerwall3.OfferWallManager.instance.offerWallReporter = null;
        bs.offerwall3.OfferWallManager.instance.offerTrackReporter = null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Starts the SDK as SdkManager does, with a logged-in app user. */
    private void startWithUser(String appUserId) throws Exception {
        LuckyHealthPrefs.instance.setUserInfo(app, "{\"id\":\"" + appUserId + "\"}");
        OfferWallManager.getInstance().init3(app, "YOUR_OFFERWALL_APP_ID", "YOUR_OFFERWALL_ID", false);
        try {
            waitFor(() -> MetaSDK.getInstance().hasInit());
        } catch (AssertionError e) {
            throw new AssertionError("called " + MetaSDK.instance.initCalled + " cfg " + JsonConfig.config
                    + " partner " + MetaSDK.instance.getInitConfig().getPartnerUserId() + " listeners " + GaidUtil.listeners.size()
                    + " gaid " + GaidUtil.cachedGaid + " user " + server.service.findUserByPartner(appUserId));
        }
    }

    @Test
    public void startRegistersTheStoredUserWithTheServer() throws Exception {
        startWithUser("app-user-1");
        assertNotNull(server.service.findUserByPartner("app-user-1"));
        assertEquals(server.service.findUserByPartner("app-user-1").userId,
                MetaUserManager.getInstance().getUser(app).getUserId());
    }

    @Test
    public void initListPagesThroughTheServersAdvertisers() throws Exception {
        startWithUser("app-user-2");
        OfferwallViewModel model = new OfferwallViewModel();
        final List<List<MetaAdvertiser>> pages = new ArrayList<>();
        Observer<List<MetaAdvertiser>> observer = list -> pages.add(new ArrayList<>(list));
        model.getInitLiveData().observeForever(observer);
        model.dispatchMode(app, 1, false);
        waitFor(() -> !pages.isEmpty());
        assertEquals(10, pages.get(pages.size() - 1).size());
        assertEquals("Puzzle Garden", pages.get(0).get(0).getName());
        model.dispatchMode(app, 1, true);
        waitFor(() -> pages.get(pages.size() - 1).size() == 12);
        model.dispatchMode(app, 1, false);
        waitFor(() -> pages.get(pages.size() - 1).size() == 10);
    }

    @Test
    public void installOfAStartedTaskReportsTheFinishAndCreditsTheReward() throws Exception {
        startWithUser("app-user-3");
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
        OfferWallManager.getInstance().addOfferWallStatusListener(listener);
        final List<MetaAdvertiser> wall = new ArrayList<>();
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
            // Room refuses queries on the main thread.
            List<InstallingOffer> saved = Executors.newSingleThreadExecutor()
                    .submit(() -> InstallOfferRepository.getInstance().getOffers()).get();
            for (InstallingOffer offer : saved) {
                if (advertiser.getPackageName().equals(offer.packageName)) {
                    return true;
                }
            }
            return false;
        });

        PackageInfo info = new PackageInfo();
        info.packageName = advertiser.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setInstallSourceInfo(info.packageName, "com.android.vending", "com.android.vending");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));

        waitFor(() -> !installed.isEmpty());
        assertEquals(advertiser.getId(), installed.get(0).getId());
        assertTrue(installed.get(0).getOfferList().get(0).isFinishedStatus());
        assertEquals(advertiser.getOfferList().get(0).getAssetAmount(),
                (int) server.service.findUserByPartner("app-user-3").totalAsset);
        OfferWallManager.getInstance().removeOfferWallStatusListener(listener);
    }
}
