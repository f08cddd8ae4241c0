/*
 * Every request goes through post: the caller's params are merged over the base params, the
 * request runs on ThreadPoolHelper's pool, and the reply string passes through a Parser before the
 * optional ResultCallback hears it. Parsers that receive stocks call setStocks, which updates
 * ticketAmount and posts the list to assetStockLiveData; queryAssetInfo also posts withdraw
 * records. buildAssetReport, hasRecord and getTicketAmountValue read that kept state, so they
 * reflect only answers already received and are empty or zero until one arrives. Calls that take a
 * Context run PriraTo.init first, since post reads PriraTo.getContext().
 */
package app.withdraw;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.offerwall.ResultCallback;
import bs.d5.LuckyHealthPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.core.CommonHelper;
import bs.offerwall5.ThreadPoolHelper;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.base.core.StrategyCoreImpl;
import com.prirato.strategy.normal.bean.GlobalWithdrawInfo;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.strategy.normal.bean.NormalMissionsProgress;
import com.prirato.strategy.normal.bean.NormalStrategyConfig;
import com.prirato.strategy.normal.bean.StudentTaskInfo;
import com.prirato.toolbox.bean.PrivacyInfo;

import java.util.HashMap;
import java.util.List;

import strategy.client.AbTestHelper;

/**
 * The app's door to the rewards service: the visitor account, asset stocks, missions, withdraws,
 * invited students and the user's stored key-values. Every call runs off the main thread and
 * answers on a worker thread. The asset stocks and withdraw records of the last answer are kept
 * in LiveData.
 */
public class PriraToManager {
    /**
     * The one strategy id used both for the strategy config and for the asset query.
     */
    public static final int STRATEGY_ID = 1;
    /**
     * Created lazily by getInstance.
     */
    private static PriraToManager instance;

    /**
     * Written only through postValue from worker threads, so getValue reflects a new list only
     * after the main thread has applied the post.
     */
    private final MutableLiveData<List<NormalAssetStock>> assetStockLiveData = new MutableLiveData<>();
    /**
     * Replaced only when an asset-info reply carries records; read by hasRecord and
     * buildAssetReport.
     */
    private final MutableLiveData<List<StrategyWithdrawRecord>> withdrawRecordLiveData = new MutableLiveData<>();
    /**
     * Set once the block state has been reported (AntiCheatHelper), so it is reported only once.
     */
    private volatile boolean needsRefresh;
    /**
     * Volatile because setStocks writes it on a worker thread while getters read it from any
     * thread; it stays 0 until a reply lists a ticket stock.
     */
    private volatile double ticketAmount;

    public static PriraToManager getInstance() {
        // The unlocked check skips the lock once created; the second check inside the lock stops
        // two racing threads from both constructing.
        if (instance == null) {
            synchronized (PriraToManager.class) {
                if (instance == null) {
                    instance = new PriraToManager();
                }
            }
        }
        return instance;
    }

    public LiveData<List<NormalAssetStock>> getAssetStockLiveData() {
        return assetStockLiveData;
    }

    public LiveData<List<StrategyWithdrawRecord>> getWithdrawRecordLiveData() {
        return withdrawRecordLiveData;
    }

    // ---- account ----

    /**
     * Registers this install as a visitor (the service keys it by the install's device id, so a
     * second call gives the same user) and keeps the user id for later calls.
     */
    public void registerVisitor(Context context, final ResultCallback<ROXUserInfo> callback) {
        // Initialises PriraTo first because post reads PriraTo.getContext() for the base params
        // and the domain.
        PriraTo.init(context, null);
        post("/user/visitor", new HashMap<String, Object>(), new Parser<ROXUserInfo>() {
            @Override
            public ROXUserInfo parse(String json) {
                ROXUserInfo info = ROXUserInfo.fromJson(json);
                if (info != null) {
                    // Setting the user id inside the parser happens before the callback, so
                    // requests the callback starts carry the new user in their base params.
                    PriraTo.setUserId(info.getId());
                }
                return info;
            }
        }, callback);
    }

    /**
     * Binds a sign-in account (type "google") to the current user.
     */
    public void bindAccount(String type, String accountId, String token, ResultCallback<ROXUserInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", type);
        params.put("platform_user_id", accountId);
        params.put("token", token);
        post("/user/bind", params, new Parser<ROXUserInfo>() {
            @Override
            public ROXUserInfo parse(String json) {
                return ROXUserInfo.fromJson(json);
            }
        }, callback);
    }

    /**
     * Makes the user a student of the inviter whose id came with the install, once both are known.
     */
    public void bindInviter(Context context) {
        PriraTo.init(context, null);
        String inviterId = LuckyHealthPrefs.instance.getAfInviteId(context);
        // Does nothing without both ids, and the callback is null, so the outcome is never
        // reported; it only binds after registerVisitor has stored the user id.
        if (TextUtils.isEmpty(inviterId) || TextUtils.isEmpty(PriraTo.getUserId())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("inviter_id", inviterId);
        post("/user/inviter", params, BOOLEAN, null);
    }

    /**
     * Fetches the strategy (saving its AB group) and then the assets.
     */
    public void loadStrategy() {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool; the config URL is read at run time from PriraTo's context.
                StrategyCoreImpl.getStrategyConfig(CommonHelper.getROXStrategyUrl(PriraTo.getContext()), STRATEGY_ID, new CommonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // A null reply or unparsable config skips saving; the AB group is stored
                        // only when non-empty, and failures are ignored.
                        NormalStrategyConfig config = data == null ? null : NormalStrategyConfig.fromJson((String) data);
                        if (config != null && !TextUtils.isEmpty(config.getAbGroup())) {
                            AbTestHelper.saveAbGroup(PriraTo.getContext(), config.getAbId(), config.getAbGroup());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }
        });
        // Called right after submitting the strategy task rather than from onSuccess, so the asset
        // query does not wait for the strategy.
        refreshAssets();
    }

    public void reportEventWithCallback(String event, int value, ResultCallback<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("value", value);
        // The callback gets the reply parsed as a Boolean by BOOLEAN.
        post("/event/report", params, BOOLEAN, callback);
    }

    public boolean isNeedsRefresh() {
        // A plain flag with no logic here; callers set and read it.
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    // ---- missions ----

    /**
     * Claims the reward the strategy gives mission taskNo; the stocks after it are kept.
     */
    public void claimMission(Context context, String taskNo, ResultCallback<NormalMissionResult> callback) {
        PriraTo.init(context, null);
        // Sends no value, like doMission and completeMission, which issue the identical request.
        submitMission(taskNo, null, callback);
    }

    public void doMission(Context context, String taskNo, ResultCallback<NormalMissionResult> callback) {
        PriraTo.init(context, null);
        submitMission(taskNo, null, callback);
    }

    public void completeMission(Context context, String taskNo, ResultCallback<NormalMissionResult> callback) {
        PriraTo.init(context, null);
        submitMission(taskNo, null, callback);
    }

    /**
     * Submits a mission whose reward the app computed (value), within the strategy's bounds.
     */
    public void reportMissionValue(Context context, String taskNo, int value, ResultCallback<NormalMissionResult> callback) {
        PriraTo.init(context, null);
        // The value goes through submitMission as the "value" parameter.
        submitMission(taskNo, value, callback);
    }

    private void submitMission(String taskNo, Integer value, ResultCallback<NormalMissionResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_no", taskNo);
        // Only a non-null value adds the key, so claims send task_no alone.
        if (value != null) {
            params.put("value", value);
        }
        post("/mission/submit", params, new Parser<NormalMissionResult>() {
            @Override
            public NormalMissionResult parse(String json) {
                NormalMissionResult result = NormalMissionResult.fromJson(json);
                if (result != null) {
                    // setStocks runs before the callback, so ticketAmount already holds the new
                    // amount when the caller hears back.
                    setStocks(result.getAssetList());
                }
                return result;
            }
        }, callback);
    }

    public void queryMissionsProgress(List<String> taskNos, ResultCallback<NormalMissionsProgress> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Task numbers go comma-joined: ["a", "b"] becomes "a,b", and an empty list sends "".
        params.put("task_nos", TextUtils.join(",", taskNos));
        post("/mission/progress", params, new Parser<NormalMissionsProgress>() {
            @Override
            public NormalMissionsProgress parse(String json) {
                return NormalMissionsProgress.fromJson(json);
            }
        }, callback);
    }

    /**
     * Tells whether a mission failure means its limit is reached (no use trying again today).
     */
    public boolean isRetryableErrorCode(int code) {
        // True only for these four codes; every other code, including 5911 from a bad reply in
        // post, gives false.
        return code == 5404 || code == 5405 || code == 5406 || code == 5407;
    }

    // ---- assets and withdraws ----

    /**
     * Fetches stocks and withdraw records and keeps them in the LiveData.
     */
    public void queryAssetInfo(ResultCallback<NormalAssetsInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategy_id", STRATEGY_ID);
        post("/asset/info", params, new Parser<NormalAssetsInfo>() {
            @Override
            public NormalAssetsInfo parse(String json) {
                NormalAssetsInfo info = NormalAssetsInfo.fromJson(json);
                if (info != null) {
                    setStocks(info.getAssetStockList());
                    // Records are replaced only when the reply has them, so a reply without
                    // records keeps the previous list.
                    if (info.getWithdrawRecords() != null) {
                        withdrawRecordLiveData.postValue(info.getWithdrawRecords());
                    }
                }
                return info;
            }
        }, callback);
    }

    public void refreshAssets() {
        // A null callback still lets the parser update the LiveData; only the caller notification
        // is dropped.
        queryAssetInfo(null);
    }

    /**
     * Asks for withdraw task taskId to be paid to the payee; the service checks the balance and
     * the limits, records the request and answers the stocks after it.
     */
    public void requestWithdraw(Context context, String taskId, GlobalWithdrawInfo info, ResultCallback<List<NormalAssetStock>> callback) {
        PriraTo.init(context, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        // info must not be null; its four fields are read here on the caller's thread.
        params.put("payee_account", info.getPayeeAccount());
        params.put("wallet_channel", info.getWalletChannel());
        params.put("payee_name", info.getPayeeName());
        params.put("pay_remark", info.getPayRemark());
        withdraw(params, callback);
    }

    /**
     * Withdraws task taskId as a gift card of the channel ("amazon"); tag names the card kind.
     */
    public void queryStockList(String taskId, String channel, String tag, ResultCallback<List<NormalAssetStock>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("wallet_channel", channel);
        params.put("pay_remark", tag);
        // Goes to the same /withdraw/request path as requestWithdraw, without payee account or
        // name.
        withdraw(params, callback);
    }

    private void withdraw(HashMap<String, Object> params, ResultCallback<List<NormalAssetStock>> callback) {
        post("/withdraw/request", params, new Parser<List<NormalAssetStock>>() {
            @Override
            public List<NormalAssetStock> parse(String json) {
                // The withdraw reply has the mission result shape; its asset list is both kept and
                // returned, and a null list leaves the kept state alone.
                NormalMissionResult result = NormalMissionResult.fromJson(json);
                List<NormalAssetStock> stocks = result == null ? null : result.getAssetList();
                setStocks(stocks);
                return stocks;
            }
        }, callback);
    }

    private void setStocks(List<NormalAssetStock> stocks) {
        // A null list changes neither ticketAmount nor the LiveData.
        if (stocks == null) {
            return;
        }
        for (NormalAssetStock stock : stocks) {
            // The last "ticket" entry wins; if none is listed, ticketAmount keeps its previous
            // value. Example: a coin stock of 500 and a ticket stock of 12.5 set 12.5.
            if ("ticket".equals(stock.getAssetName())) {
                ticketAmount = stock.getAssetAmount();
            }
        }
        // Posted even when no ticket entry was found.
        assetStockLiveData.postValue(stocks);
    }

    /**
     * The ticket stock of the last answer.
     */
    public double getTicketAmountValue() {
        return ticketAmount;
    }

    /**
     * {cash, tickets still needed} of the first withdraw the user's tickets come closest to, or
     * null when none is open.
     */
    public String[] buildAssetReport() {
        // Hands WithdrawManager the latest applied records first, so the hint works on the same
        // records hasRecord sees; they are null before any asset-info reply has been applied.
        WithdrawManager.getInstance().setRecords(withdrawRecordLiveData.getValue());
        return WithdrawManager.getInstance().findWithdrawHint(ticketAmount);
    }

    /**
     * The newbie withdraw ("withdrawnew") has been requested and not refused.
     */
    public boolean isNewbieWithdrawDone() {
        return hasRecord("withdrawnew");
    }

    /**
     * The newbie task's withdraw ("withdrawfree") has been requested and not refused.
     */
    public boolean isNewbieTaskDone() {
        return hasRecord("withdrawfree");
    }

    private boolean hasRecord(String taskId) {
        // Reads the last applied records; before any reply they are null and the answer is false.
        List<StrategyWithdrawRecord> records = withdrawRecordLiveData.getValue();
        if (records != null) {
            for (StrategyWithdrawRecord record : records) {
                // Any status other than 5 counts, so a record with status 5 for the task leaves it
                // undone.
                if (taskId.equals(record.getWithdrawTaskId()) && record.getStatus() != 5) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- invite ----

    /**
     * One page of the tasks of the user's invited students.
     */
    public void queryStudentTask(int offset, int pageSize, ResultCallback<StudentTaskInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Paging is by offset and page_size as given; nothing here tracks the next offset.
        params.put("offset", offset);
        params.put("page_size", pageSize);
        post("/student/tasks", params, new Parser<StudentTaskInfo>() {
            @Override
            public StudentTaskInfo parse(String json) {
                return StudentTaskInfo.fromJson(json);
            }
        }, callback);
    }

    // ---- stored key-values ----

    public void queryPrivacyData(String key, ResultCallback<PrivacyInfo> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the key is sent; the reply becomes a PrivacyInfo.
        params.put("key", key);
        post("/privacy/query", params, new Parser<PrivacyInfo>() {
            @Override
            public PrivacyInfo parse(String json) {
                return PrivacyInfo.fromJson(json);
            }
        }, callback);
    }

    public void savePrivacyData(String key, String value, ResultCallback<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("value", value);
        post("/privacy/save", params, BOOLEAN, callback);
    }

    // ---- transport ----

    private interface Parser<T> {
        /**
         * Runs on the request's callback thread; a RuntimeException it throws turns into onFailed
         * with code 5911.
         */
        T parse(String json);
    }

    private static final Parser<Boolean> BOOLEAN = new Parser<Boolean>() {
        @Override
        public Boolean parse(String json) {
            // Gson reads "true" or "false" into a Boolean, and the text "null" yields null; a new
            // Gson is made per reply.
            return new Gson().fromJson(json, new TypeToken<Boolean>() {
            }.getType());
        }
    };

    /**
     * Sends the base params as they are at the call (user, install) with params to the service.
     */
    private <T> void post(final String path, HashMap<String, Object> params, final Parser<T> parser, final ResultCallback<T> callback) {
        // Base params are built on the caller's thread at call time; putAll after them lets a
        // caller's key replace a base key of the same name.
        final HashMap<String, Object> all = CommonHelper.generateBaseParams(PriraTo.getContext());
        all.putAll(params);
        // Only the network call moves to the pool, so post returns at once.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The URL is the custom "strategy" domain with path appended, such as
                // "/asset/info".
                StrategyCoreImpl.request(CommonHelper.getCustomDomain(PriraTo.getContext(), "strategy") + path, all, new CommonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        T result;
                        try {
                            // A null reply skips the parser and passes null to onSuccess, so
                            // callers must handle null results; the cast to String also sits
                            // inside the try.
                            result = data == null ? null : parser.parse((String) data);
                        } catch (RuntimeException e) {
                            // Turns a bad reply into the ordinary failure path, so the callback
                            // hears code 5911 with "bad data".
                            onFailed(5911, "bad data");
                            return;
                        }
                        // Callbacks are optional; parser side effects such as setStocks happen
                        // either way.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Service and network failures pass through with their own code and
                        // message.
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
            }
        });
    }
}
