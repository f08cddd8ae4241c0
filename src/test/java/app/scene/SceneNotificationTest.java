/*
 * Tests scene notifications that SceneNotificationManager posts on unlock, configured through
 * remote config JSON activated by RewardsTestSupport.activateConfig. unlockAsUserFrom writes the
 * user info, media source and today's home visit into LuckyHealthPrefs. It then resets the
 * manager's cached scene and init flag so init sets up again for this application, broadcasts
 * ACTION_USER_PRESENT, and polls for notification id 800001. The tests check which configured
 * scene is chosen, that a scene respects its interval, and where a tap leads.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.config.TaskRewardConfig;
import app.withdraw.PriraToManager;
import app.withdraw.RewardsTestSupport;
import bs.d5.LuckyHealthPrefs;

import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawOfferwallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An unlock checks the configured scenes and posts the due one; its tap opens the scene's screen. */
@RunWith(RobolectricTestRunner.class)
public class SceneNotificationTest {

    /**
     * Each try idles the main looper, then looks for id 800001. With 50 ms sleeps, 100 tries allow
     * about 5 s and 20 tries about 1 s. Returns null if nothing is posted in time.
     */
    private static Notification awaitNotification(NotificationManager manager, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(800001);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** A signed-in user from mediaSource who opened home today unlocks the phone; returns the scene posted. */
    private static Notification unlockAsUserFrom(Application app, String mediaSource) throws InterruptedException {
        LuckyHealthPrefs.instance.setUserInfo(app, "{\"id\":\"u1\"}");
        LuckyHealthPrefs.instance.setAfMediaSource(app, mediaSource);
        LuckyHealthPrefs.instance.setHomePageInvokeToday(app, System.currentTimeMillis());
        // The manager is shared across tests, so its cached notification and initialized flag are
        // cleared to let init run its setup again.
        SceneNotificationManager.getInstance().sceneNotification = null;
        SceneNotificationManager.getInstance().initialized = false;
        SceneNotificationManager.getInstance().init(app);

        // The unlock broadcast is what triggers the scene check.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Notification notification = awaitNotification((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE), 100);
        assertNotNull(notification);
        return notification;
    }

    @Test
    public void unlockPostsTheDueSceneOnceAndItsTapOpensTheOfferScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // coin_reward is listed first but must not be chosen for this user. That leaves no_install
        // due, whose internal of 3,600,000 ms is one hour and whose max is 3.
        RewardsTestSupport.activateConfig("{\"scene_ntfy\": ["
                + "{\"scene_key\":\"coin_reward\",\"title\":\"\",\"img\":\"\",\"status\":1,\"internal\":0,\"max\":-1},"
                + "{\"scene_key\":\"no_install\",\"title\":\"Install one app\",\"img\":\"\",\"status\":1,\"internal\":3600000,\"max\":3}]}");
        // A signed-in, non-organic user who opened home today and has finished no offer: no_install is due.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = unlockAsUserFrom(app, "facebook");
        assertEquals("Install one app", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // The scene waits an hour before it may show again.
        manager.cancelAll();
        // After cancelling, a second unlock within the hour must post nothing. The 20-try wait
        // lasts about a second.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(awaitNotification(manager, 20));

        // getSavedIntent exposes the intent wrapped by the PendingIntent. The tap lands on
        // HomeActivity, which must forward to the offer screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        Intent started;
        String opened = null;
        // Drains every intent home started and keeps the offer screen if any of them opened it,
        // since home may start other screens as well.
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && WithdrawOfferwallActivity.class.getName().equals(started.getComponent().getClassName())) {
                opened = started.getComponent().getClassName();
            }
        }
        assertEquals(WithdrawOfferwallActivity.class.getName(), opened);
    }

    @Test
    public void newTicketsWithoutATicketSceneFallThroughToTheNextDueScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is started here, and TaskRewardConfig is reset after activation, so
        // guideTicketWithdraw's 20-ticket reward is read from this config.
        RewardsTestSupport.startService(app);
        RewardsTestSupport.activateConfig("{\"task_reward_info\": [{\"task_id\": \"guideTicketWithdraw\", \"reward\": 20}],"
                + "\"scene_ntfy\": [{\"scene_key\":\"no_punch\",\"title\":\"Check in today\",\"img\":\"\",\"status\":1,\"internal\":0,\"max\":-1}]}");
        TaskRewardConfig.instance = null;
        RewardsTestSupport.registerVisitor(app);
        // Claiming the mission puts 20 tickets on the server account before the unlock.
        RewardsTestSupport.<com.prirato.strategy.normal.bean.NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "guideTicketWithdraw", cb));
        // An organic user who opened home today: the server holds 20 tickets, the app remembers none,
        // and the config has no ticket_change scene.
        Notification notification = unlockAsUserFrom(app, "organic");
        // With no ticket_change scene configured, the choice falls through to no_punch, the only
        // other configured scene.
        assertEquals("Check in today", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
