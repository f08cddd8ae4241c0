/*
 * Test helpers that put the app into a known state before each screen test. reset clears the
 * cached singletons, startServices brings up the rewards and offer wall servers, and storeUser
 * writes a signed-in visitor. Each test's setUp calls reset before the other two.
 */
package com.lannera.step.water.reminder.money.sweat;

import android.content.Context;

import com.app.meta.server.OfferWallServer;
import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;

import app.invite.InvitePrefs;
import app.ui.ToastThrottle;
import app.withdraw.RewardsTestSupport;
import bs.popup.StrategyPopupManager;
import bs.app.ActivityHolder;
import bs.app.GlobalViewModel;
import bs.d5.LuckyHealthPrefs;

/**
 * Fresh app state for the screen tests: the singletons that cache a context or a screen are
 * cleared, and a visitor can be stored as the login screen stores one.
 */
public final class HomeTestSupport {

    /**
     * Nulls every cached instance, or its prefs, so no context, screen, popup or toast state from
     * an earlier test carries into the next one.
     */
    public static void reset() {
        LuckyHealthPrefs.instance.prefs = null;
        GlobalViewModel.instance = null;
        ActivityHolder.setHomeActivity(null);
        InvitePrefs.instance.prefs = null;
        StrategyPopupManager.instance = null;
        // A toast of the previous test would throttle the next one's.
        ToastThrottle.instance = null;
    }

    /**
     * The replacement servers of the rewards service and the offer wall, which the home screens
     * talk to.
     */
    public static void startServices(Context context) throws Exception {
        RewardsTestSupport.startService(context);
        OfferWallServer.start();
    }

    public static UserInfo storeUser(Context context) {
        UserInfo user = new UserInfo();
        user.mId = "100042";
        user.mName = "Visitor 100042";
        user.mCreateTime = System.currentTimeMillis();
        // The user is stored as Gson JSON, the form UserLoginActivityTest reads back. Its create
        // time is also stored on its own.
        LuckyHealthPrefs.instance.setUserInfo(context, new Gson().toJson(user));
        LuckyHealthPrefs.instance.setUserCreateTime(context, user.mCreateTime);
        return user;
    }
}
