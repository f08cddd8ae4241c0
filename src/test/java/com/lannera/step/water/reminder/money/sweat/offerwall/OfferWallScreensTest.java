/*
 * Drives the offer-wall screens under Robolectric against OfferWallServer: the home tab's
 * advertiser list, its paging and impression report, the path from a card's go button through a
 * package install to the detail, ongoing and history screens, and the withdraw wall opened from a
 * notification. Each test builds HomeActivity afresh. It polls with waitFor for loads that land
 * asynchronously, and turns each launched intent into a live activity with started.
 */
package com.lannera.step.water.reminder.money.sweat.offerwall;

import static app.withdraw.RewardsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.install.offer.InstallOfferRepository;
import app.install.offer.InstallingOffer;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.server.OfferWallServer;
import com.app.meta.server.OfferWallService;
import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivityTest;
import com.lannera.step.water.reminder.money.sweat.activity.OfferWallOngoingActivity;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawOfferwallActivity;
import com.lorsalin.offerwall.OfferWallHistoryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

/** The offer-wall tab and its impressions; the detail, ongoing and history screens. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallScreensTest {
    private Application app;

    /**
     * Resets the shared support state before the services start and a user is stored, so each test
     * begins from the same data.
     */
    @Before
    public void setUp() throws Exception {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        HomeTestSupport.startServices(app);
        HomeTestSupport.storeUser(app);
    }

    /**
     * Forces a measure and layout pass before reading the holder, because
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, and
     * this line would then throw. The exact 1080 × 20000 size leaves room for the early cards the
     * tests read.
     */
    private static View shown(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the activity that the last click started. */
    private <T extends Activity> T started(Class<T> type) {
        // Reads started intents until one targets type, dropping intents for other activities on
        // the way. setup() creates and resumes the activity with that same intent, so its extras
        // arrive.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        // Reached when the queue runs out without a match, as when the click started nothing.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private View offerWallPage(HomeActivity home) {
        home.selectTab(R.id.page_offerwall);
        return HomeActivityTest.shownPage(home).getView();
    }

    @Test
    public void tabListsTheServersAdvertisersAndLoadsMore() throws Exception {
        View page = offerWallPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView list = page.findViewById(R.id.offerwall_advertiser_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Puzzle Garden", ((TextView) shown(list, 0).findViewById(R.id.offer_wall_card_name)).getText().toString());
        // The shown card's impression is queued and flushed to the server with its imp URL.
        OfferWallService service = OfferWallServer.start().service;
        // Both the advertiser_imp event and the first card's imp URL must reach the server. The
        // maps are read while holding the service's monitor, the same lock that synchronized code
        // on it takes.
        waitFor(() -> {
            synchronized (service) {
                return service.eventCounts.containsKey("advertiser_imp")
                        && service.trackingHits.containsKey("/track/imp?advertiser_id=1001");
            }
        });
        ((SmartRefreshLayout) page.findViewById(R.id.offerwall_smart_refresh_layout)).autoLoadMore();
        // Loading more appends the server's next page: 2 more cards after the first 10.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void installedAppOpensItsDetailTheOngoingListAndTheHistory() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage-stats access is marked allowed for this app's uid and package, so the app op check
        // in the code under test passes.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        View page = offerWallPage(Robolectric.buildActivity(HomeActivity.class).setup().get());
        RecyclerView list = page.findViewById(R.id.offerwall_advertiser_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The first advertiser comes from the adapter itself; its package, name, id and first
        // offer are matched later.
        MetaAdvertiser advertiser = ((app.offerwall2.AdvertiserCardAdapter) list.getAdapter()).advertisers.get(0);
        // The card's go button sends the user to the store and keeps the installing offer.
        shown(list, 0).findViewById(R.id.offer_wall_card_task_go).performClick();
        // Polls until the go click has stored exactly one installing offer. Each poll queries the
        // repository on a new single-thread executor and blocks on get for the list.
        waitFor(() -> {
            List<InstallingOffer> saved = Executors.newSingleThreadExecutor()
                    .submit(() -> InstallOfferRepository.getInstance().getOffers()).get();
            return saved.size() == 1;
        });
        // Installs a package with the advertiser's package name, records its installer, and sends
        // ACTION_PACKAGE_ADDED with the package: URI form the platform uses for that broadcast.
        PackageInfo info = new PackageInfo();
        info.packageName = advertiser.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setInstallerPackageName(info.packageName, "com.android.vending");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));

        // The installed app joins "my apps"; its slot opens the detail with its remaining offer.
        View slot = page.findViewById(R.id.offerwall_my_app_item_1);
        waitFor(() -> slot.getVisibility() == View.VISIBLE);
        slot.performClick();
        OfferWallDetailsActivity detail = started(OfferWallDetailsActivity.class);
        assertEquals(advertiser.getName(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv_offers)).getAdapter().getItemCount() == 1);

        // The summary slot opens the ongoing list, its history button the finished offers.
        page.findViewById(R.id.offerwall_my_app_item_2).performClick();
        OfferWallOngoingActivity ongoing = started(OfferWallOngoingActivity.class);
        RecyclerView apps = ongoing.findViewById(R.id.ongoing_recycler_view);
        waitFor(() -> apps.getAdapter().getItemCount() == 1);
        // Once the advertiser reports the app's activation, the history lists that offer.
        long activate = advertiser.getOfferList().get(0).getId();
        // Reports the completion of the advertiser's first offer to the server with the current
        // time. The history opened next must list that offer, matched by id at the end.
        OfferWallServer.start().service.postback("100042", advertiser.getId(), activate, System.currentTimeMillis());
        ongoing.findViewById(R.id.tv_ongoing_history).performClick();
        OfferWallHistoryActivity history = started(OfferWallHistoryActivity.class);
        RecyclerView records = history.findViewById(R.id.offer_wall_history_recyclerView);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertEquals(activate, ((app.offerwall2.TicketRecordAdapter) records.getAdapter()).offers.get(0).getId());
    }

    /** The "no install" notification opens the withdraw wall with the server's new apps. */
    @Test
    public void offerNotificationOpensTheWithdrawWallWithTheServersApps() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // onNewIntent is called directly with notify_scene set to no_install; the wall it starts
        // must fill with the server's first 10 apps.
        home.onNewIntent(new Intent(app, HomeActivity.class).putExtra("notify_scene", "no_install"));
        WithdrawOfferwallActivity wall = started(WithdrawOfferwallActivity.class);
        RecyclerView list = wall.findViewById(R.id.mInitRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }
}
