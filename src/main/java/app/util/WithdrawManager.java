/*
 * Runs the app's cash-withdrawal flow, from picking a path to showing the result and a one-time
 * guide reward. handleWithdraw, which startWithdraw reaches through a config lookup, chooses
 * between a login prompt, a card dialog, an email dialog and an automatic PayPal request. The two
 * submit methods show a shared loading dialog, call PriraToManager, report events and update local
 * prefs, then show a result or entry dialog. Both success paths lead to runGuideFlow, which claims
 * the first-withdraw guide missions and shows a reward dialog. All state is static and shared: the
 * loading dialog, the claimed coin and ticket amounts, and the dismiss listener stored by
 * startWithdraw and used at the end of the guide flow.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bs.app.ActivityHolder;
import app.config.WithdrawConfig;
import app.event.EventReporter;
import app.mission.task.RewardResultDialog;
import app.offerwall3.ConfirmDialog;
import app.offerwall3.EmailWithdrawDialog;
import app.offerwall3.WithdrawLoginDialog;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.ui.CancelableDialog;
import app.ui.ToastThrottle;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawCardDialog;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;
import com.google.gson.Gson;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.normal.bean.GlobalWithdrawInfo;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;

import java.util.List;

import org.json.JSONObject;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;

public class WithdrawManager {
    /**
     * Shared by every path below: each submit method replaces it, and result handlers and
     * showEntryDialog dismiss it only if it is non-null and still showing.
     */
    public static CancelableDialog loadingDialog;//loading
    /**
     * Holds -1 until a guide coin claim succeeds; the reward dialog shows whatever value is here,
     * so a stale or -1 value can appear if a claim was skipped.
     */
    public static int coinAmount = -1;
    /**
     * Same rule as coinAmount: set from the guideTicketWithdraw claim's delta, otherwise it keeps
     * its previous value, which is -1 if never set.
     */
    public static int ticketAmount = -1;
    /**
     * Set by startWithdraw and called when the guide flow ends without a reward, or by the reward
     * dialog's confirm button, so it closes the whole withdraw sequence.
     */
    public static View.OnClickListener dismissListener;

    public static CancelableDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Returns its argument so the assignment can be used as an expression.
     */
    public static CancelableDialog setLoadingDialog(CancelableDialog loadingDialog) {
        WithdrawManager.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    public static void openEntryDialog(Context context) {
        showEntryDialog(context);
    }

    /**
     * Stores the claimed amount as an int; runGuideFlow casts the mission delta, so any fractional
     * part is dropped (for example 12.9 becomes 12).
     */
    public static int setCoinAmount(int coinAmount) {
        WithdrawManager.coinAmount = coinAmount;
        return coinAmount;
    }

    public static int setTicketAmount(int ticketAmount) {
        WithdrawManager.ticketAmount = ticketAmount;
        return ticketAmount;
    }

    public static void showReward() {
        showRewardDialog();
    }

    public static View.OnClickListener getDismissListener() {
        return dismissListener;
    }


    /**
     * Submits a gift-card withdrawal by querying stock for this item, then looks up the record
     * just created to pull a redemption code and PIN into the success dialog.
     */
    public static void submitAmazonWithdraw(final WithdrawData withdrawData, final View.OnClickListener listener) {
        // Notifies the caller at once, before the network request starts.
        listener.onClick(null);

        // The loading dialog is created on the main thread from a post, so it may not exist yet
        // when later code on this thread runs; handlers check for null before dismissing.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new CancelableDialog(ActivityHolder.getCurrentActivity());
                loadingDialog.show();
            }
        });
        EventReporter.reportWithdrawSubmitClick(ActivityHolder.getCurrentActivity(), withdrawData.id);


        // The configured withdraw tip is sent as the tag argument of the stock query.
        String tag = WithdrawConfig.getInstance().getWithdrawTip();

        PriraToManager.getInstance().queryStockList(withdrawData.id, "amazon", tag, new ResultCallback<List<NormalAssetStock>>() {
            @Override
            public void onSuccess(List<NormalAssetStock> result) {
                EventReporter.reportWithdrawSuccess(ActivityHolder.getCurrentActivity(), withdrawData.id, withdrawData.cash_amount);

                //case submit/claim relevance
                if (!TextUtils.isEmpty(withdrawData.coincost)) {
                    // When the item defines a coincost, that value is used as a mission key and
                    // claimed so the cost is applied; both of its results are ignored.
                    PriraToManager.getInstance().claimMission(ActivityHolder.getCurrentActivity(), withdrawData.coincost, new ResultCallback<NormalMissionResult>() {
                        @Override
                        public void onSuccess(NormalMissionResult result) {
                        }

                        @Override
                        public void onFailed(int errcode, String errormsg) {
                        }
                    });
                }

                // Marks that a withdrawal happened and bumps the stored count, for example from 2
                // to 3.
                LuckyHealthPrefs.instance.setHasWithdrawStatus(ActivityHolder.getCurrentActivity(), true);
                int taskCount = LuckyHealthPrefs.instance.getKeyNormalWithdrawTask(ActivityHolder.getCurrentActivity());
                taskCount++;
                LuckyHealthPrefs.instance.setKeyNormalWithdrawTask(ActivityHolder.getCurrentActivity(), taskCount);
                // Reloads the asset info to find the code and PIN; on failure the success dialog
                // is still shown, just with no code or PIN.
                PriraToManager.getInstance().queryAssetInfo(new ResultCallback<NormalAssetsInfo>() {
                    @Override
                    public void onSuccess(NormalAssetsInfo normalAssetsInfo) {
                        // Both start empty so the dialog gets empty strings if no matching record
                        // or comment is found.
                        String code = "";
                        String pin = "";
                        if (normalAssetsInfo != null) {
                            List<StrategyWithdrawRecord> records = normalAssetsInfo.getWithdrawRecords();

                            if (records != null && records.size() > 0) {
                                for (StrategyWithdrawRecord recordTmp : records) {
                                    // Only a record for this task id, with status 100 and a
                                    // request time on the same day as now, is used; the first such
                                    // record stops the loop.
                                    if (recordTmp.getWithdrawTaskId().equals(withdrawData.id)) {
                                        if (recordTmp.getStatus() == 100 && DateUtils.isSameDay(recordTmp.getRequestTimeStamp(), System.currentTimeMillis())) {

                                            String comment = recordTmp.getComment();

                                            // The comment is parsed as JSON holding code and pin;
                                            // a missing pin becomes an empty string, and a parse
                                            // error keeps both values as they were.
                                            if (!TextUtils.isEmpty(comment)) {
                                                try {
                                                    JSONObject object = new JSONObject(comment);
                                                    code = object.optString("code");
                                                    pin = object.optString("pin", "");
                                                } catch (Exception | Error e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Copied into new final locals so the anonymous Runnable below can capture
                        // them.
                        String finalCode = code;
                        String finalPin = pin;
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The loading dialog is dismissed before the result dialog so the
                                // two are never stacked.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                WithdrawCardDialog dialog = new WithdrawCardDialog(ActivityHolder.getCurrentActivity(), withdrawData, "success", finalCode, finalPin);
                                dialog.show();
                                // Closing the success dialog moves on to the first-withdraw guide
                                // reward flow.
                                dialog.setDismissListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClickTracker.trackClick(v);
                                        runGuideFlow(ActivityHolder.getCurrentActivity());
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    public void onFailed(int errcode, String errormsg) {
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // Passes null code and PIN instead of empty strings when asset
                                // info could not be loaded.
                                WithdrawCardDialog dialog = new WithdrawCardDialog(ActivityHolder.getCurrentActivity(), withdrawData, "success", null, null);
                                dialog.show();
                                dialog.setDismissListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ClickTracker.trackClick(v);
                                        runGuideFlow(ActivityHolder.getCurrentActivity());
                                    }
                                });

                            }
                        });
                    }
                });


            }

            @Override
            public void onFailed(int errcode, String errormsg) {
                // On stock-query failure the caller's listener is called a second time, and a
                // failed-state card dialog is shown with no guide flow.
                EventReporter.reportWithdrawFailed(ActivityHolder.getCurrentActivity(), withdrawData.id);

                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        listener.onClick(null);
                        WithdrawCardDialog dialog = new WithdrawCardDialog(ActivityHolder.getCurrentActivity(), withdrawData, "failed", null, null);
                        dialog.show();
                    }
                });

            }
        });


    }

    /**
     * Gives a one-time reward after the first successful withdrawal by claiming a coin mission and
     * then a ticket mission, then showing the reward dialog; every other outcome calls
     * dismissListener when one is set.
     */
    public static void runGuideFlow(final Context context) {


        LuckyHealthPrefs.instance.getFirstWithdrawReward(context);

        // The flag is set to true before the claim, so if the claim fails the reward is not
        // offered again on later calls.
        if (!LuckyHealthPrefs.instance.getFirstWithdrawReward(context)) {
            LuckyHealthPrefs.instance.setFirstWithdrawReward(context, true);
            PriraToManager.getInstance().claimMission(context, "guideCoin", new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult result) {
                    if (result != null) {
                        // The ticket mission is claimed only after the coin claim returns a
                        // non-null result, so the two claims run in sequence.
                        setCoinAmount((int) result.getDeltaAmount());

                        PriraToManager.getInstance().claimMission(context, "guideTicketWithdraw", new ResultCallback<NormalMissionResult>() {
                            @Override
                            public void onSuccess(NormalMissionResult result) {
                                // A null ticket result shows nothing and does not call
                                // dismissListener, so the flow just stops.
                                if (result != null) {
                                    setTicketAmount((int) result.getDeltaAmount());
                                    MainThreadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showReward();
                                        }
                                    });

                                }

                            }

                            @Override
                            public void onFailed(int errcode, String errormsg) {
                                // If the ticket claim fails, the reward dialog still opens,
                                // showing the new coin amount with whatever ticketAmount already
                                // held.
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showReward();
                                    }
                                });

                            }
                        });
                    } else {
                        // A null coin result ends the flow the same way as a repeat visit.
                        if (getDismissListener() != null) {
                            getDismissListener().onClick(null);
                        }
                    }
                }

                @Override
                public void onFailed(int errcode, String errormsg) {
                    if (getDismissListener() != null) {
                        getDismissListener().onClick(null);
                    }
                }
            });
        } else {
            if (getDismissListener() != null) {
                getDismissListener().onClick(null);
            }
        }
    }

    /**
     * Shows a confirm dialog whose confirm button starts the guide flow, after clearing any
     * loading dialog left over from a submit.
     */
    public static void showEntryDialog(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                runGuideFlow(context);
            }
        });
        dialog.show();
    }

    /**
     * Sends a withdrawal down one of four paths: a login prompt, an automatic PayPal request, a
     * card dialog or an email dialog. The listener may be null, and each call on it is guarded.
     */
    public static void handleWithdraw(final WithdrawData withdrawData, final View.OnClickListener listener, final boolean autoWithdraw) {
        // The stored user info is JSON read with Gson; an empty string means no user, which counts
        // as not bound.
        String userInfoJson = LuckyHealthPrefs.instance.getUserInfo(ActivityHolder.getCurrentActivity());
        UserInfo info;
        if (!TextUtils.isEmpty(userInfoJson)) {
            Gson gson = new Gson();
            info = gson.fromJson(userInfoJson, UserInfo.class);
        } else {
            info = null;
        }
        // A login prompt is needed only when the item's need_login is nonzero and the user is
        // missing or not bound.
        if ((info == null || !info.isBind) && withdrawData.need_login != 0) {
            WithdrawLoginDialog dialog = new WithdrawLoginDialog(ActivityHolder.getCurrentActivity());
            dialog.show();
            dialog.setDismissListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // In auto mode, closing the login dialog does not call the listener.
                    if (!autoWithdraw) {
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                }
            });
        } else {
            // Auto mode skips any dialog and submits straight to PayPal with the stored local
            // account list string as both account and payee name.
            if (autoWithdraw) {
                if (listener != null) {
                    listener.onClick(null);
                }
                String payeeAccount = LuckyHealthPrefs.instance.getWithdrawAccountLocalList(ActivityHolder.getCurrentActivity());
                submitPaypalWithdraw(ActivityHolder.getCurrentActivity(), payeeAccount, withdrawData);
            } else {
                //according to the Card or Others
                if (withdrawData.type != null && withdrawData.type.equals("card")) {
                    WithdrawCardDialog dialog = new WithdrawCardDialog(ActivityHolder.getCurrentActivity(), withdrawData, "submit", null, null);
                    dialog.show();
                    dialog.setDismissListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            if (listener != null) {
                                listener.onClick(null);
                            }

                        }
                    });
                } else {
                    EmailWithdrawDialog dialog = new EmailWithdrawDialog(ActivityHolder.getCurrentActivity(), withdrawData, "");
                    dialog.show();
                    dialog.setDismissListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            if (listener != null) {
                                listener.onClick(null);
                            }

                        }
                    });
                }

            }
        }
    }


    /**
     * Refreshes assets so balances show the newly claimed coins and tickets, then shows the
     * amounts held in coinAmount and ticketAmount.
     */
    public static void showRewardDialog() {
        PriraToManager.getInstance().refreshAssets();
        RewardResultDialog dialog = new RewardResultDialog(ActivityHolder.getCurrentActivity(), coinAmount, ticketAmount);
        dialog.show();
        // The reward dialog's confirm button uses dismissListener, which may be null if
        // startWithdraw was never called.
        dialog.setConfirmListener(dismissListener);
    }

    /**
     * Sends a PayPal withdrawal with fixed remark and channel values, then shows the entry dialog
     * on success or a throttled toast on failure.
     */
    public static void submitPaypalWithdraw(final Context context, String payeeAccount, final WithdrawData withdrawData) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new CancelableDialog(context);
                loadingDialog.show();
            }
        });
        final String id = withdrawData.id;
        EventReporter.reportWithdrawSubmitClick(context.getApplicationContext(), id);
        // The payee account is used for both the account and the name.
        GlobalWithdrawInfo.Builder builder = new GlobalWithdrawInfo.Builder();
        builder.mPayeeAccount = payeeAccount;
        builder.mPayRemark = "fit gift withdraw";
        builder.mWalletChannel = "PAYPAL";
        builder.mPayeeName = payeeAccount;
        GlobalWithdrawInfo info = builder.build();


        PriraToManager.getInstance().requestWithdraw(context, id, info
                , new ResultCallback<List<NormalAssetStock>>() {
                    @Override
                    public void onSuccess(List<NormalAssetStock> normalAssetStocks) {
                        EventReporter.reportWithdrawSuccess(context.getApplicationContext(), id, withdrawData.cash_amount);


                        //case submit/claim relevance
                        if (!TextUtils.isEmpty(withdrawData.coincost)) {
                            PriraToManager.getInstance().claimMission(context, withdrawData.coincost, new ResultCallback<NormalMissionResult>() {


                                @Override
                                public void onSuccess(NormalMissionResult result) {

                                }

                                @Override
                                public void onFailed(int errcode, String errormsg) {
                                }
                            });
                        }


                        // The id "withdrawfree" also sets its own newer-withdraw flag in prefs.
                        if (id.equals("withdrawfree")) {
                            LuckyHealthPrefs.instance.setKeyNewerWithdraw2Status(context, true);
                        }


                        LuckyHealthPrefs.instance.setHasWithdrawStatus(context, true);
                        int taskCount = LuckyHealthPrefs.instance.getKeyNormalWithdrawTask(context);
                        taskCount++;
                        LuckyHealthPrefs.instance.setKeyNormalWithdrawTask(context, taskCount);
                        // Assets are refreshed so balances reflect the withdrawal before the entry
                        // dialog opens.
                        PriraToManager.getInstance().refreshAssets();

                        // The loading dialog is not dismissed here; showEntryDialog clears it when
                        // it opens.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                openEntryDialog(context);
                            }
                        });


                    }

                    @Override
                    public void onFailed(int i, String errormsg) {
                        // This dismissal runs on the callback's own thread, not through a post
                        // like the other UI work here.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }


                        EventReporter.reportWithdrawFailed(context.getApplicationContext(), id);

                        Logger.debug("withdrawfailed", "error code : " + i + ", msg :" + errormsg);


                        // The toast goes through ToastThrottle so repeated failures do not stack
                        // toasts.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.Description40, Toast.LENGTH_SHORT));
                            }


                        });
                    }
                });
    }

    /**
     * Starts a withdrawal from an item id looked up in the withdraw config, with no caller
     * listener and auto mode off.
     */
    public static void startWithdraw(Context context, String id, View.OnClickListener listener) {
        // Stored first so the guide flow and reward dialog can call it later, even if the lookup
        // below fails.
        dismissListener = listener;
        JSONObject withdrawData = WithdrawConfig.getInstance().getWithdrawConfig();
        try {
            // A missing id or null config throws, which is caught and printed, so nothing is shown
            // to the user.
            JSONObject idData = withdrawData.getJSONObject(id);
            handleWithdraw(new Gson().fromJson(idData.toString(), WithdrawData.class), null, false);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }


    }

}
