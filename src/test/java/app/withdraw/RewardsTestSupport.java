/*
 * Test helpers that bring up the rewards service and a remote config, then turn the service's
 * callback-style calls into blocking ones. startService must run before the other helpers. It
 * starts RewardsServer, initialises PriraTo, activates CONFIG, and clears the cached
 * WithdrawConfig and TaskRewardConfig instances. await is the core: it blocks the test thread on a
 * latch until a worker thread answers, then drains the main looper, and stock and registerVisitor
 * are built on it. waitFor covers effects that arrive later. It polls a condition while advancing
 * the main looper, so posted and delayed work keeps running.
 */
package app.withdraw;

import android.content.Context;

import app.offerwall.ResultCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prirato.base.PriraTo;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.server.RewardsServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Starts the rewards service stand-in on loopback, activates a remote config, and waits for the
 * service's answers (which arrive on worker threads).
 */
public final class RewardsTestSupport {
    /** A failed answer: the service's code and message. */
    public static final class Failure extends RuntimeException {
        /**
         * The error code passed to onFailed, kept as a field so tests can assert on it apart from
         * the message text.
         */
        public final int code;

        Failure(int code, String msg) {
            // The exception message joins code and text with a space: onFailed(3, "busy") gives "3
            // busy".
            super(code + " " + msg);
            this.code = code;
        }
    }

    /** The remote config of the withdraw and invite tests: the gears, limits, task and invite rewards. */
    public static final String CONFIG = """
            {
              "withdraw_config": {"default": [
                {"task_id": "withdraw01", "type": "cash", "asset_name": "coin", "asset_amount": 200, "cash_amount": 0.1, "coins": 200, "coincost": "coincost01", "coinback": "coinback01", "frequency_type": 1, "frequency": 1},
                {"task_id": "withdraw50", "type": "cash", "asset_name": "coin", "asset_amount": 1000000, "cash_amount": 50, "coins": 1000000, "frequency_type": 1, "frequency": 1},
                {"task_id": "ticket300", "type": "cash", "asset_name": "ticket", "asset_amount": 300, "cash_amount": 1, "coins": 0, "frequency_type": 1, "frequency": 1},
                {"task_id": "withdraw_login", "type": "cash", "asset_name": "coin", "asset_amount": 100, "cash_amount": 0.05, "coins": 100, "need_login": 1, "frequency_type": 3, "frequency": 1}
              ], "card": [{"task_id": "card5", "asset_name": "coin", "asset_amount": 200, "cash_amount": 5, "coins": 200, "frequency_type": 1, "frequency": 1}]},
              "withdraw_new": {"new": {"task_id": "withdrawnew", "asset_name": "free", "cash_amount": 0.1, "frequency_type": 3, "frequency": 1}},
              "withdraw_limits": "3",
              "task_reward_info": [{"task_id": "guideCoin", "reward": 1000}, {"task_id": "guideTicketWithdraw", "reward": 20}],
              "invite_config": {"coin_reward": 21000, "ticket_reward": 500, "switch": true}
            }""";

    public static void startService(Context context) throws Exception {
        // The order matters: the server must be listening before PriraTo.init, and the config is
        // activated before the cached config objects are dropped.
        RewardsServer.start();
        PriraTo.init(context, "test-app");
        activateConfig(CONFIG);
        // Cleared only after CONFIG is active, so no WithdrawConfig or TaskRewardConfig object
        // cached by an earlier test is reused.
        app.config.WithdrawConfig.instance = null;
        app.config.TaskRewardConfig.instance = null;
    }

    /** Activates config (JSON of remote-config keys) through the remote-config stand-in. */
    public static void activateConfig(String json) throws Exception {
        // The JSON goes to a temporary file, and its path is published through the system property
        // that FirebaseRemoteConfig reads for its values.
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, file.getPath());
        // fetchAndActivate returns a Task that completes asynchronously, so the loop below polls
        // it.
        Task<Boolean> task = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Waits at most 5 seconds, checking every 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Calls the service and returns its answer, or throws Failure with the refusal. */
    public static <T> T await(Consumer<ResultCallback<T>> call) throws InterruptedException {
        // One-element arrays let the anonymous callback store its outcome, since captured locals
        // must be effectively final. The latch's countDown/await pair makes those writes visible
        // to the waiting thread.
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] result = new Object[1];
        final Failure[] failure = new Failure[1];
        call.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T message) {
                result[0] = message;
                done.countDown();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                failure[0] = new Failure(errorCode, errorMsg);
                done.countDown();
            }
        });
        // Gives up after 10 seconds with an AssertionError, so a call that never answers fails the
        // test instead of hanging it.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no answer from the rewards service");
        }
        // Runs whatever the callback posted to the main thread before the caller inspects state.
        ShadowLooper.idleMainLooper();
        // A failure is thrown before any result is read, so onFailed always surfaces as a Failure
        // exception.
        if (failure[0] != null) {
            throw failure[0];
        }
        // Unchecked cast of what onSuccess stored, which is null if the service answered with
        // null.
        @SuppressWarnings("unchecked") T answer = (T) result[0];
        return answer;
    }

    /** The amount of asset name in stocks (0 when absent). */
    public static double stock(java.util.List<NormalAssetStock> stocks, String name) {
        // Adds up every entry whose name matches. Coin entries of 100 and 50 give 150.0, and a
        // list without the name gives 0.0.
        return stocks.stream().filter(s -> name.equals(s.getAssetName())).mapToDouble(NormalAssetStock::getAssetAmount).sum();
    }

    /** The visitor's stock of asset name, as the rewards service holds it. */
    public static double stock(String name) throws InterruptedException {
        // The explicit <NormalAssetsInfo> witness is needed because the lambda alone cannot fix T
        // for await.
        return stock(RewardsTestSupport.<NormalAssetsInfo>await(cb -> PriraToManager.getInstance().queryAssetInfo(cb)).getAssetStockList(), name);
    }

    /** Registers this install's visitor, as the login screen does. */
    public static ROXUserInfo registerVisitor(Context context) throws InterruptedException {
        return await(cb -> PriraToManager.getInstance().registerVisitor(context, cb));
    }

    /**
     * Waits until the main looper has run what the worker threads posted and cond holds; the
     * looper clock moves with the wait, so delayed posts and retries come due.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Polls for at most 15 seconds before failing with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper by 100 ms before testing cond, so over a full wait
            // the looper clock moves well past delays a few seconds long.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (cond.call()) {
                return;
            }
            // The short real sleep gives worker threads time to post their results between rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Private constructor; the class holds only static helpers.
     */
    private RewardsTestSupport() {
    }
}
