/*
 * Robolectric tests of the privacy and terms pages, both WebViewActivity subclasses. Each launcher
 * starts its activity, which shows its title and loads its HTML page into the web view. open
 * builds the activity an intent names, because a started intent is only recorded, not run.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannera.step.water.reminder.money.sweat.HomeTestSupport;
import com.lannera.step.water.reminder.money.sweat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    public Application app;

    @Before
    public void setUp() {
        HomeTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    public WebViewActivity open(Intent intent) {
        // The class is chosen by the name's suffix; any intent not naming PrivacyPolicyActivity is
        // built as TermOfUseActivity.
        if (intent.getComponent().getClassName().endsWith("PrivacyPolicyActivity")) {
            return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        }
        return Robolectric.buildActivity(TermOfUseActivity.class, intent).setup().get();
    }

    @Test
    public void privacyAndTermsLoadTheirPagesUnderTheirTitles() {
        PrivacyPolicyActivity.launchPrivacyPolicy(app);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        WebViewActivity page = open(privacy);
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The shadow reports the last URL passed to loadUrl, which is checked by the page's file
        // name.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("PrivacyPolicy.html"));

        TermOfUseActivity.start(app);
        Intent terms = shadowOf(app).getNextStartedActivity();
        page = open(terms);
        assertEquals(app.getString(2131951946), ((TextView) page.findViewById(R.id.title)).getText().toString());
        url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("TermsofUse.html"));
    }

    @Test
    public void backButtonClosesThePage() {
        PrivacyPolicyActivity.launchPrivacyPolicy(app);
        WebViewActivity page = open(shadowOf(app).getNextStartedActivity());
        // The back view in the title bar finishes the page.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
