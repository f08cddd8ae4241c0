/*
 * Runs the withdraw flows end to end under Robolectric against a rewards service started in setup.
 * Each test gets a newly registered visitor whose id is stored in prefs and who holds 250 coins
 * from the step task. Static state that would leak between tests, the toast throttle and
 * WithdrawManager's cached coin and ticket amounts, is reset first. Tests submit withdraws through
 * the real dialogs and wait on the manager's live data for balances and records; helpers look up
 * gears by id, fill the email dialog, read the coin stock and count records per task. They cover
 * PayPal withdraws, refusals, gift cards, the first-withdraw bonus, the withdraw tab, blocked
 * users and Google login.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config.BlockListConfig;
import app.config.WithdrawConfig;
import app.offerwall3.EmailWithdrawDialog;
import app.ui.ToastThrottle;
import app.offerwall3.WithdrawLoginDialog;
import app.withdraw.PriraToManager;
import app.withdraw.RewardsTestSupport;
import bs.app.ActivityHolder;
import bs.app.AntiCheatHelper;
import bs.d5.LuckyHealthPrefs;
import bs.signin.GoogleSignInManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawRecordActivity;
import com.lannera.step.water.reminder.money.sweat.fragment.WithdrawalFragment;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawCardDialog;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.strategy.normal.bean.NormalMissionsProgress;
import com.prirato.server.RewardsService;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Withdraws as the withdraw tab starts them (app.util.WithdrawManager and its dialogs),
 * against the rewards service stand-in; the records screen lists what was requested.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFlowTest {
    private Application app;
    private WithdrawRecordActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RewardsTestSupport.startService(app);
        // Cleared so the throttle from an earlier test cannot hold back this test's first toast.
        ToastThrottle.instance = null;
        // -1 marks the amounts as unknown, so waits such as ticketAmount == 20 pass only on values
        // this test produced.
        WithdrawManager.coinAmount = -1;
        WithdrawManager.ticketAmount = -1;
        ROXUserInfo user = RewardsTestSupport.registerVisitor(app);
        UserInfo info = new UserInfo();
        info.mId = user.getId();
        // Only the id is filled in; it ties the app's stored user to the visitor just registered.
        LuckyHealthPrefs.instance.setUserInfo(app, new Gson().toJson(info));
        // 250 coins from the step task, as the home tab claims it.
        RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "task0002", cb));
        // The kept records are this visitor's (none yet), not an earlier test's.
        RewardsTestSupport.<NormalAssetsInfo>await(cb -> PriraToManager.getInstance().queryAssetInfo(cb));
        // Built after the assets query so the records list observes this visitor's data.
        activity = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
    }

    /**
     * Searches the withdraw list and then the card list for the id; get() throws if neither has
     * it.
     */
    private static WithdrawData gear(String id) {
        List<WithdrawData> all = new ArrayList<>(WithdrawConfig.getInstance().getWithdrawList(RuntimeEnvironment.getApplication()));
        all.addAll(WithdrawConfig.getInstance().getCardList());
        return all.stream().filter(data -> id.equals(data.id)).findFirst().get();
    }

    /**
     * Shows the email dialog for the gear with an empty third argument, fills both fields and
     * clicks the amount view to submit; input errors appear as toasts, not exceptions.
     */
    private EmailWithdrawDialog submitEmail(String gearId, String email, String confirm) {
        EmailWithdrawDialog dialog = new EmailWithdrawDialog(activity, gear(gearId), "");
        dialog.show();
        ((EditText) dialog.findViewById(R.id.email_input)).setText(email);
        ((EditText) dialog.findViewById(R.id.confirm_email_input)).setText(confirm);
        dialog.findViewById(R.id.withdraw_amount).performClick();
        return dialog;
    }

    /**
     * Reads the cached stock without a query, so callers refresh the assets first when they need
     * the service's figure.
     */
    private static double coins() {
        return RewardsTestSupport.stock(PriraToManager.getInstance().getAssetStockLiveData().getValue(), "coin");
    }

    /**
     * Counts cached records with a matching task id; a null list counts as 0.
     */
    private static int records(String taskId) {
        List<StrategyWithdrawRecord> records = PriraToManager.getInstance().getWithdrawRecordLiveData().getValue();
        int count = 0;
        for (int i = 0; records != null && i < records.size(); i++) {
            count += taskId.equals(records.get(i).getWithdrawTaskId()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void paypalWithdrawLowersBalanceOnceAndAppearsInRecords() throws Exception {
        // Coins for two charges: the gear's coin cost is taken once, not by the withdraw as well.
        RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "guideCoin", cb));
        // withdraw01 costs 200 coins, seen as 250 dropping to 50 in the other tests, and guideCoin
        // adds 1000, so one charge leaves 250 + 1000 - 200 = 1050.
        submitEmail("withdraw01", "walker@example.com", "walker@example.com");
        // Waits for both the record and a single claim of the coincost01 mission before reading
        // the balance.
        RewardsTestSupport.waitFor(() -> records("withdraw01") == 1 && coinCostClaims() == 1);
        assertEquals(1050, RewardsTestSupport.stock("coin"), 0);
        // With one account saved, the stored local list is just that address.
        assertEquals("walker@example.com", LuckyHealthPrefs.instance.getWithdrawAccountLocalList(app));

        RecyclerView list = activity.findViewById(R.id.record_list);
        RewardsTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until measured and laid out, so getChildAt(0)
        // needs this.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView amount = list.getChildAt(0).findViewById(R.id.item_amount);
        assertEquals("$0.1", amount.getText().toString());
    }

    /** How many times today the app claimed withdraw01's coin cost. */
    private static int coinCostClaims() {
        try {
            // await can throw InterruptedException, which the condition passed to waitFor cannot
            // throw, so it is wrapped in an AssertionError.
            return RewardsTestSupport.<NormalMissionsProgress>await(cb -> PriraToManager.getInstance()
                    .queryMissionsProgress(List.of("coincost01"), cb)).getMissionList().get(0).getTimesDone();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void paypalWithdrawWithTooLittleIsRefused() throws Exception {
        // With 250 coins the withdraw50 gear is refused with Description40; no record is made and
        // the balance stays 250 after a refresh.
        submitEmail("withdraw50", "walker@example.com", "walker@example.com");
        String refused = app.getString(R.string.Description40);
        RewardsTestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, records("withdraw50"));
        RewardsTestSupport.<NormalAssetsInfo>await(cb -> PriraToManager.getInstance().queryAssetInfo(cb));
        assertEquals(250, coins(), 0);
    }

    /** The toast the app shows last, once the main thread has run; the throttle then lets the next one through. */
    private static String toast() {
        // Idles first so the pending toast is shown, then advances 2 s so the throttle lets the
        // next toast through.
        ShadowLooper.idleMainLooper();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return text;
    }

    @Test
    public void emptyOrWrongEmailIsRefusedByTheDialog() throws Exception {
        // An empty address and one without "@" both give invalid_email_tip; matching addresses
        // that differ from their confirmation give email_confirm_tip, and none of them reaches the
        // service.
        submitEmail("withdraw01", "", "");
        assertEquals(app.getString(R.string.invalid_email_tip), toast());
        submitEmail("withdraw01", "walker.example.com", "walker.example.com");
        assertEquals(app.getString(R.string.invalid_email_tip), toast());
        submitEmail("withdraw01", "walker@example.com", "walker@example.org");
        assertEquals(app.getString(R.string.email_confirm_tip), toast());
        RewardsTestSupport.<NormalAssetsInfo>await(cb -> PriraToManager.getInstance().queryAssetInfo(cb));
        assertEquals(0, records("withdraw01"));
    }

    @Test
    public void amazonCardSubmitShowsSuccessThenFailureWhenRefused() throws Exception {
        // Marks the first-withdraw reward as taken before the card submits.
        LuckyHealthPrefs.instance.setFirstWithdrawReward(app, true);
        String code = null;
        // card5 is submitted twice: the first result dialog reads "success" with a 16-character
        // code, the second "failed" with none, and only one record exists afterwards.
        for (String expected : new String[]{"success", "failed"}) {
            WithdrawCardDialog submit = new WithdrawCardDialog(activity, gear("card5"), "submit", null, null);
            submit.show();
            submit.findViewById(R.id.confirm).performClick();
            // Waits until a WithdrawCardDialog other than the submit dialog is the latest, that
            // is, the result dialog.
            RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != submit
                    && ShadowDialog.getLatestDialog() instanceof WithdrawCardDialog);
            WithdrawCardDialog shown = (WithdrawCardDialog) ShadowDialog.getLatestDialog();
            assertEquals(expected, shown.status);
            // The issued card's code is shown on success.
            assertEquals("success".equals(expected) ? 16 : 0, shown.gift_card_code.getText().length());
            // Keeps the first, successful, code for the records screen check.
            code = code == null ? shown.gift_card_code.getText().toString() : code;
            shown.dismiss();
        }
        assertEquals(1, records("card5"));
        // The records screen shows the card's code and pin.
        RecyclerView list = activity.findViewById(R.id.record_list);
        RewardsTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The record row shows the code through money_account_pin_title and makes the pin group
        // visible.
        assertEquals(app.getString(R.string.money_account_pin_title, code),
                ((TextView) list.getChildAt(0).findViewById(R.id.item_account)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_pin_group).getVisibility());
    }

    @Test
    public void firstWithdrawBonusPaysCoinsAndTicketsOnce() throws Exception {
        submitEmail("withdraw01", "walker@example.com", "walker@example.com");
        // With the bonus flag unset, the first withdraw brings a ConfirmDialog; confirming pays 20
        // tickets and sets coinAmount to 1000, and the flag becomes true.
        RewardsTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.offerwall3.ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        RewardsTestSupport.waitFor(() -> WithdrawManager.ticketAmount == 20);
        assertEquals(1000, WithdrawManager.coinAmount);
        assertTrue(LuckyHealthPrefs.instance.getFirstWithdrawReward(app));
    }

    @Test
    public void withdrawTabListsConfiguredGearsAndGuardsEachClick() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The bare host is set as current in ActivityHolder before the fragment is added to it.
        ActivityHolder.setCurrentActivity(host);
        WithdrawalFragment fragment = new WithdrawalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        submitEmail("withdraw01", "walker@example.com", "walker@example.com");
        // Four main gears and one card gear are listed; coinAmount 50 is 250 less withdraw01's
        // 200.
        RewardsTestSupport.waitFor(() -> fragment.mainList.size() == 4 && fragment.coinAmount == 50 && records("withdraw01") == 1);
        assertEquals(4, fragment.mRecyclerView.getAdapter().getItemCount());
        assertEquals(1, fragment.mRecyclerViewCard.getAdapter().getItemCount());

        // Enough coins again (the first-withdraw bonus), so the used-up gear meets its limit.
        RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "guideCoin", cb));
        // guideCoin brings the tab's amount back to 1050.
        RewardsTestSupport.waitFor(() -> fragment.coinAmount == 1050);
        RecyclerView gears = fragment.mRecyclerView;
        String[] ids = {"withdraw01", "withdraw50", "ticket300"};
        Class<?>[] dialogs = {app.offerwall3.CountdownDialog.class, app.offerwall3.CoinsDialog.class, app.offerwall3.TicketDialog.class};
        // withdraw01, already used once, opens a CountdownDialog; withdraw50 a CoinsDialog;
        // ticket300 a TicketDialog.
        for (int i = 0; i < ids.length; i++) {
            ShadowLooper.idleMainLooper();
            // Laid out again each round so findViewHolderForAdapterPosition finds a view holder at
            // the gear's position.
            gears.measure(0, 0);
            gears.layout(0, 0, 1080, 4000);
            int position = fragment.mainList.indexOf(gear(ids[i]));
            gears.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
            assertTrue(ids[i], dialogs[i].isInstance(ShadowDialog.getLatestDialog()));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void refusedPayoutOfABlockedUserComesBackOnceOnTheWithdrawTab() throws Exception {
        submitEmail("withdraw01", "walker@example.com", "walker@example.com");
        // After withdraw01 the visitor holds 50 coins.
        RewardsTestSupport.waitFor(() -> records("withdraw01") == 1 && coins() == 50);
        // The next start's anti-cheat check finds a blocked reason (this build's signature is not
        // the release one) and reports the block, which the first start had reported clear.
        RewardsTestSupport.waitFor(() -> PriraToManager.getInstance().isNeedsRefresh() && !AntiCheatHelper.isChecking);
        // Activates a config with anti-cheat enabled and a one-entry block list.
        RewardsTestSupport.activateConfig(new JSONObject(RewardsTestSupport.CONFIG).put("anti_config",
                new JSONObject().put("enable", true).put("block_list", new JSONArray().put("decompiler"))).toString());
        // Clearing the cached instance and the refresh flag makes the next check read the new list
        // and lets the wait below see the flag set again by it.
        BlockListConfig.instance = null;
        PriraToManager.getInstance().setNeedsRefresh(false);
        AntiCheatHelper.performCheck(app);
        RewardsTestSupport.waitFor(PriraToManager.getInstance()::isNeedsRefresh);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityHolder.setCurrentActivity(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WithdrawalFragment()).commitNow();
        // After the refresh the refused payout has status 5 and its 200 coins are back, 50 + 200 =
        // 250.
        PriraToManager.getInstance().refreshAssets();
        RewardsTestSupport.waitFor(() -> coins() == 250);
        assertEquals(5, PriraToManager.getInstance().getWithdrawRecordLiveData().getValue().get(0).getStatus());
        // The refused payout's coins come back once.
        try {
            // A second claim of coinback01 is refused with TOTAL_LIMIT, showing the coins were
            // returned only once.
            RewardsTestSupport.<NormalMissionResult>await(cb -> PriraToManager.getInstance().claimMission(app, "coinback01", cb));
            throw new AssertionError("a second coin back was paid");
        } catch (RewardsTestSupport.Failure refused) {
            assertEquals(RewardsService.TOTAL_LIMIT, refused.code);
        }
    }

    @Test
    public void loginRequiredBindsTheGoogleAccountThenWithdraws() throws Exception {
        // HomeActivity is built so the sign-in result can be delivered to it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No stored user at all: the gear that needs a login asks for it.
        LuckyHealthPrefs.instance.setUserInfo(app, "");
        WithdrawManager.handleWithdraw(gear("withdraw_login"), null, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawLoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();

        // Google's sign-in screen answers as Play services does: the account and a success status.
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GoogleSignInManager.REQUEST_SIGN_IN, signIn.requestCode);
        // zab builds the account from JSON; the extras googleSignInAccount and googleSignInStatus
        // are where the sign-in result intent carries the account and status.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\": \"g-1001\", \"tokenId\": \"id-token\","
                + " \"obfuscatedIdentifier\": \"g-1001\", \"expirationTime\": 4102444800, \"grantedScopes\": []}");
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, result);

        // Waits until the stored user reads "isBind":true; the same gear then opens
        // EmailWithdrawDialog instead of the login dialog.
        RewardsTestSupport.waitFor(() -> LuckyHealthPrefs.instance.getUserInfo(app).contains("\"isBind\":true"));
        WithdrawManager.handleWithdraw(gear("withdraw_login"), null, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EmailWithdrawDialog);
    }
}
