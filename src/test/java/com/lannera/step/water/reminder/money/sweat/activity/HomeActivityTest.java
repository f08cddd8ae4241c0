/*
 * Checks HomeActivity's page navigation under Robolectric: each test builds the activity with
 * setup, then switches pages by tab id, intent extras or clicks and finds the visible page with
 * shownPage. setUp resets Home's shared state, starts the services and stores a user before any
 * activity is built. shownPage and drawFrames are public static so other tests can reuse them.
 * Both advance the main looper, because fragment transactions and the drawer slide only make
 * progress when it runs.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.cash.CoinFragment;
import com.lannera.step.water.reminder.money.sweat.common.navigator.NavHostFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.HealthFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.MineFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.OfferWallFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.WithdrawalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;
import app.withdraw.RewardsTestSupport;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.robinhood.ticker.TickerView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    public Application app;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        HomeTestSupport.startServices(app);
        HomeTestSupport.storeUser(app);
    }

    /**
     * Idles the main looper so pending fragment transactions commit, then returns the first child
     * of the NavHostFragment that is not hidden; it returns null if no such host or visible child
     * exists.
     */
    public static Fragment shownPage(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (!child.isHidden()) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The drawer slides as the window draws frames.
     */
    public static void drawFrames(HomeActivity home) {
        // The decor must already be laid out with a nonzero size, because Bitmap.createBitmap
        // rejects a zero width or height.
        View decor = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames 20 ms apart advance the clock by 800 ms, so the drawer animation can
        // finish.
        for (int i = 0; i < 40; i++) {
            decor.draw(canvas);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void homeStartsOnHealthAndEachTabIdReachesItsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shownPage(home) instanceof HealthFragment);

        home.selectTab(R.id.page_withdrawal);
        assertTrue(shownPage(home) instanceof WithdrawalFragment);
        home.selectTab(R.id.page_offerwall);
        assertTrue(shownPage(home) instanceof OfferWallFragment);
        // Several ids lead to the same page: wallet opens withdrawal, task_unaccepted_layout opens
        // the offer wall, and withdrawal_layout opens health.
        home.selectTab(R.id.wallet);
        assertTrue(shownPage(home) instanceof WithdrawalFragment);
        home.selectTab(R.id.task_unaccepted_layout);
        assertTrue(shownPage(home) instanceof OfferWallFragment);
        assertTrue(home.findViewById(R.id.task_unaccepted_layout).isSelected());
        home.selectTab(R.id.withdrawal_layout);
        assertTrue(shownPage(home) instanceof HealthFragment);

        // The health page stays the nav host's first child, as HealthTaskViewHolder expects.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                List<Fragment> pages = f.getChildFragmentManager().getFragments();
                assertTrue(pages.get(0) instanceof HealthFragment);
                // Only three pages ever exist in the nav host, so the loop asserts both the order
                // and the count.
                assertEquals(3, pages.size());
            }
        }
    }

    @Test
    public void profileCoinPageAndDrawer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.openProfile();
        assertTrue(shownPage(home) instanceof MineFragment);
        home.selectTab(R.id.page_coin);
        Fragment coin = shownPage(home);
        assertTrue(coin instanceof CoinFragment);
        // The coin page's withdraw button goes to the withdraw tab, and so does its withdraw task.
        coin.getView().findViewById(R.id.withdraw).performClick();
        assertTrue(shownPage(home) instanceof WithdrawalFragment);
        home.selectTab(R.id.page_coin);
        RecyclerView tasks = shownPage(home).getView().findViewById(R.id.task_recycler_view);
        // A 1080 by 8000 layout binds enough rows for position 3, the withdraw task, to have a
        // view holder.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 8000);
        tasks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.task_action_button).performClick();
        assertTrue(shownPage(home) instanceof WithdrawalFragment);

        // The avatar click starts the drawer opening; drawFrames must run before isDrawerVisible
        // reports the start-side drawer.
        home.onAvatarClick();
        drawFrames(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.START));
    }

    @Test
    public void extrasOfAColdStartChooseTheTab() {
        // On a cold start the fragment extra with value offer_wall selects the offer-wall page.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("fragment", "offer_wall");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(shownPage(home) instanceof OfferWallFragment);

        Intent notify = new Intent(app, HomeActivity.class).putExtra("notify_scene", "no_check");
        // A notify_scene extra of no_check delivered to the running activity starts
        // WithdrawOfferwallActivity instead of switching page.
        home.onNewIntent(notify);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WithdrawOfferwallActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void coinPageShowsTheCoinsAndTheirCash() throws Exception {
        // A visitor is registered before Home is built, so the coin page has a user whose assets
        // it can show.
        RewardsTestSupport.await((ResultCallback<ROXUserInfo> cb) -> PriraToManager.getInstance().registerVisitor(app, cb));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectTab(R.id.page_coin);
        Fragment coin = shownPage(home);
        // The invite reward brings 21000 coins; 20000 coins make a dollar.
        RewardsTestSupport.await((ResultCallback<NormalMissionResult> cb) -> PriraToManager.getInstance().claimMission(app, "invite002", cb));
        PriraToManager.getInstance().refreshAssets();
        TextView cash = coin.getView().findViewById(R.id.cash_view);
        // Waits up to 200 rounds of 50 ms, about 10 seconds, idling the looper each round because
        // the refreshed assets arrive asynchronously.
        for (int i = 0; i < 200 && !cash.getText().toString().contains("1.050"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The ticker shows the total with grouping, as 21,000.
        assertEquals("21,000", ((TickerView) coin.getView().findViewById(R.id.total_asset)).getText());
        assertEquals(app.getString(R.string.reward_cash, "1.050"), cash.getText().toString());
    }

    @Test
    public void backSendsTheAppToTheBackground() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // Back moves the app to the background but does not finish Home.
        assertFalse(home.isFinishing());
    }
}
