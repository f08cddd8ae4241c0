/*
 * Checks the side drawer (SettingLayout) inside HomeActivity and the profile page (MineFragment).
 * Both show the stored user, copy or edit it, and open the privacy, terms and user-detail screens,
 * while the profile's wallet entry switches home to the withdrawal page. One test builds the
 * drawer with no stored user at all.
 */
package com.lannera.step.water.reminder.money.sweat.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivityTest;
import com.lannera.step.water.reminder.money.sweat.activity.PrivacyPolicyActivity;
import com.lannera.step.water.reminder.money.sweat.activity.TermOfUseActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserInfoDetailActivity;
import com.lannera.step.water.reminder.money.sweat.fragment.MineFragment;
import com.lannera.step.water.reminder.money.sweat.fragment.WithdrawalFragment;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingLayoutTest {

    public Application app;

    /**
     * No user is stored here, unlike in the other screen tests; each test that needs one stores it
     * itself, so the bare drawer test really has none.
     */
    @Before
    public void setUp() throws Exception {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        HomeTestSupport.startServices(app);
    }

    /**
     * Names the activity of the next queued intent. It expects that something was started and
     * reads only the head of the queue, so older intents must already be gone.
     */
    public String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void drawerShowsTheUserAndOpensItsEntries() {
        UserInfo user = HomeTestSupport.storeUser(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingLayout drawer = home.findViewById(R.id.drawer_menu);
        assertEquals(user.mName, ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Version 3.0.1", ((TextView) drawer.findViewById(R.id.version)).getText().toString());

        // The copy button puts the user's id on the clipboard as the first item of the primary
        // clip.
        drawer.findViewById(R.id.id_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.mId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Drops intents queued while HomeActivity was built, so the next one read is the edit
        // click's.
        shadowOf(app).clearNextStartedActivities();
        drawer.findViewById(R.id.edit_user_info).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is told through its from extra that it was opened from the mine
        // fragment.
        assertEquals("mine_fragment", edit.getStringExtra("from"));
        drawer.findViewById(R.id.privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started());
        drawer.findViewById(R.id.terms).performClick();
        assertEquals(TermOfUseActivity.class.getName(), started());
    }

    @Test
    public void drawerWithoutAStoredUserStillBuilds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on a plain Activity with no attributes and no stored user: the drawer must still
        // inflate, with an empty user name.
        SettingLayout drawer = new SettingLayout(activity, null);
        assertEquals("", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void profilePageShowsTheUserAndGoesToTheWallet() {
        UserInfo user = HomeTestSupport.storeUser(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.openProfile();
        MineFragment mine = (MineFragment) HomeActivityTest.shownPage(home);
        assertEquals(user.mId, mine.mUserID.getText().toString());
        assertEquals("Version 3.0.1", mine.mVersionInfo.getText().toString());

        mine.mPhysicalEdit.performClick();
        assertEquals(UserInfoDetailActivity.class.getName(), started());
        mine.mWithdraw.performClick();
        // Runs the main-thread work the wallet click queued; the withdrawal page is shown only
        // after it.
        ShadowLooper.idleMainLooper();
        assertTrue(HomeActivityTest.shownPage(home) instanceof WithdrawalFragment);
    }
}
