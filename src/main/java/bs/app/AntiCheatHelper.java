/*
 * Runs a batch of device and environment checks on a pool thread and turns each positive check
 * into a reason tag. It then decides whether to block the user, using remote block-list and
 * allow-list settings. startCheck uses a static flag to skip requests while a check is marked
 * running. performCheck gathers the tags, sends one status event until a refresh flag is set, and
 * reports each tag. Finally, showBlockDialog posts a non-cancellable dialog to the main thread
 * over the current activity.
 */
package bs.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.AllowedPackageList;
import app.config.BlockListConfig;
import app.config.FilterConfig;
import app.event.EventReporter;
import bs.offerwall5.Logger;
import bs.offerwall5.ThreadPoolHelper;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import bs.o6.EnvironmentChecks;
import bs.o6.InstallerInfo;
import bs.o6.RomInfo;
import bs.o6.SignatureHelper;

import com.lannera.step.water.reminder.money.sweat.R;

import java.util.ArrayList;
import java.util.List;

public class AntiCheatHelper {
    /**
     * Set true by the pool task for the length of a check, so startCheck skips new requests
     * meanwhile.
     */
    public static boolean isChecking = false;

    public static boolean setChecking(boolean checking) {
        isChecking = checking;
        return checking;
    }

    public static void runCheck(Context context) {
        performCheck(context);
    }

    /**
     * Returns at once when no check is needed or one is marked running; otherwise queues the work,
     * which switches to the application context.
     */
    public static void startCheck(Context context, boolean isNeedCheckDevice) {
        if (!isNeedCheckDevice) {
            Logger.debug("AntiCheatHelper", "don't need check");
            return;
        }
        if (isChecking) {
            Logger.debug("AntiCheatHelper", "isChecking...");
            return;
        }
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                setChecking(true);
                Context appContext = context.getApplicationContext();
                Logger.debug("AntiCheatHelper", "Start check");
                runCheck(appContext);
                setChecking(false);
                Logger.debug("AntiCheatHelper", "End check");
            }
        });
    }

    /**
     * Tags are collected in check order, and the block decision takes the first one the block
     * config lists, which also picks the dialog message.
     */
    public static void performCheck(Context context) {
        List<String> blockReasonList = new ArrayList<>();
        // Read up front only so it can be attached to each reported reason.
        String installer = InstallerInfo.getInstallerPackage(context);
        if (EnvironmentChecks.isNetworkConnected(context)) {
            blockReasonList.add("vpn");
        }

        if (EnvironmentChecks.hasHttpProxy()) {
            blockReasonList.add("proxy");
        }

        if (isSignatureTampered(context)) {
            blockReasonList.add("decompiler");
        }
        if (EnvironmentChecks.isPlatformFlagSet(context)) {
            blockReasonList.add("hooked");
        }

        if (EnvironmentChecks.isSharedCheckSet()) {
            blockReasonList.add("root");
        }
        if (EnvironmentChecks.isHooked()) {
            blockReasonList.add("xposed");
        }
        if (EnvironmentChecks.isCachedTypeTwo(context)) {
            blockReasonList.add("emulator");
        }
        if (EnvironmentChecks.isNotFlagSet(context)) {
            blockReasonList.add("virtual");
        }
        if (RomInfo.hasRom(context)) {
            blockReasonList.add("havoc");
        }
        if (FilterConfig.getInstance().shouldFilter()) {
            blockReasonList.add("country");
        }
        boolean isAllowedHomePage = AllowedPackageList.getInstance().isAllowed();

        boolean needBlock = false;
        String blockReason = "";
        // Blocking needs both that the app is not on the allow list and that the block list is
        // enabled; with no tags needBlock stays false. Example: tags [vpn, proxy] with only
        // "proxy" blocked give needBlock true and blockReason "proxy".
        if (!isAllowedHomePage && BlockListConfig.getInstance().isEnabled()) {
            if (blockReasonList.size() > 0) {
                for (String reason : blockReasonList) {
                    if (BlockListConfig.getInstance().isBlocked(reason)) {
                        needBlock = true;
                        blockReason = reason;
                        break;
                    }
                }
            }
        }
        Logger.debug("AntiCheatHelper", "needBlock: " + needBlock);
        // The status value is 10 when blocked and 0 otherwise, sent only while the refresh flag is
        // clear; a successful send sets the flag so later checks skip it, while a failed send
        // leaves it clear.
        if (!PriraToManager.getInstance().isNeedsRefresh()) {
            PriraToManager.getInstance().reportEventWithCallback("o_blockuser", needBlock ? 10 : 0, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    PriraToManager.getInstance().setNeedsRefresh(true);
                }

                @Override
                public void onFailed(int code, String message) {
                }
            });
        }
        if (!needBlock) {
            return;
        }
        String blockReasonResult = "";
        // Every collected tag, not just the blocking one, is joined with trailing commas for the
        // log and reported as its own event; [vpn, proxy] logs "vpn,proxy,".
        for (String blockReason1 : blockReasonList) {
            blockReasonResult = blockReasonResult.concat(blockReason1).concat(",");
            EventReporter.reportBlockUser(context, true, blockReason1, installer);
        }
        Logger.debug("AntiCheatHelper", "blockReasonResult: " + blockReasonResult);
        showBlockDialog(needBlock, blockReason);
    }

    /**
     * Compares the signing fingerprint from SignatureHelper with a fixed hex string; any mismatch,
     * including a null result, counts as tampered.
     */
    public static boolean isSignatureTampered(Context context) {
        String packageSHA = "92:BB:15:24:32:69:23:8D:ED:A7:B7:6C:AA:78:6C:A6:9D:8F:7D:E5";
        return !packageSHA.equals(SignatureHelper.getSha1Signature(context));
    }

    /**
     * Posted to the main looper so the dialog is built on the UI thread; nothing shows without a
     * current activity. Only proxy and country get their own messages; any other tag uses the VPN
     * message.
     */
    public static void showBlockDialog(boolean isBlock, String blockReason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isBlock) {
                    Activity currentActivity = ActivityHolder.getCurrentActivity();
                    if (currentActivity == null) {
                        return;
                    }
                    BlockDialog dialog = new BlockDialog(currentActivity);
                    if (blockReason.equals("proxy")) {
                        dialog.setMessageResId(R.string.block_proxy);
                    } else if (blockReason.equals("country")) {
                        dialog.setMessageResId(R.string.out_country_msg);
                    } else {
                        dialog.setMessageResId(R.string.block_vpn_msg);
                    }
                    dialog.show();
                }
            }
        });
    }
}
