/*
 * Robolectric tests of the login screen. The login button registers a visitor with the rewards
 * service, stores the user and opens home; when the service cannot be reached it shows a failure
 * toast. Without consent it only asks for consent. The consent text carries two clickable spans
 * that open the privacy and terms pages. Only the successful login needs the servers, so setUp
 * does not start them.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.meta.server.OfferWallServer;
import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.withdraw.RewardsTestSupport;
import bs.d5.LuckyHealthPrefs;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    public Application app;

    @Before
    public void setUp() {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void visitorLoginStoresTheUserAndOpensHome() throws Exception {
        RewardsTestSupport.startService(app);
        OfferWallServer.start();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Consent is given by default, so a single click on login starts registration.
        login.findViewById(R.id.login).performClick();

        Intent home = null;
        // Polls up to 300 times, 50 ms apart (about 15 s), idling the looper each round so the
        // registration result posted back can start home.
        for (int i = 0; i < 300 && home == null; i++) {
            ShadowLooper.idleMainLooper();
            home = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        UserInfo user = new Gson().fromJson(LuckyHealthPrefs.instance.getUserInfo(app), UserInfo.class);
        // The stored JSON parses back into a UserInfo with a non-empty id, and the create time is
        // positive.
        assertTrue(user.mId != null && !user.mId.isEmpty());
        assertTrue(LuckyHealthPrefs.instance.getUserCreateTime(app) > 0);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedRegistrationShowsLoginFailed() throws Exception {
        // The rewards service cannot be reached: nothing listens on port 1.
        System.setProperty("prirato.host", "http://127.0.0.1:1");
        // The property is cleared in finally so later tests reach the default host.
        try {
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            login.findViewById(R.id.login).performClick();
            String failed = app.getString(R.string.login_failed);
            // Polls up to 200 times, 50 ms apart, until the latest toast reads the login failed
            // text.
            for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
            // A failed registration leaves no user stored.
            assertEquals("", LuckyHealthPrefs.instance.getUserInfo(app));
        } finally {
            System.clearProperty("prirato.host");
        }
    }

    @Test
    public void loginWithoutConsentOnlyAsksForIt() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // One click on privacy_select withdraws the default consent.
        login.findViewById(R.id.privacy_select).performClick();
        login.findViewById(R.id.login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.prompt_privacy_agree), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consentTextLinksOpenPrivacyAndTerms() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        TextView text = login.findViewById(R.id.privacy_value);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // The spans run in text order: the first opens the privacy policy, the second the terms of
        // use.
        spans[0].onClick(text);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        spans[1].onClick(text);
        assertEquals(TermOfUseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
