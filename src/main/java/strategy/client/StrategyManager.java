/*
 * Acts as a process-wide singleton that sends strategy, mission, task, withdrawal, conversion and
 * asset requests on a shared thread pool and hands each parsed result to a CommonCallback. Each
 * network method builds the base parameter map, adds its own fields and any strategy version saved
 * for the same id, copies the map into a JSON body and posts it. A response code of 0 is parsed
 * into a bean; any other code goes back to the caller with the response's message field. When
 * isDebugMode returns true, successful config, mission, withdrawal, conversion and asset responses
 * also refresh the in-memory rate and stock maps, persist them to SharedPreferences, recompute the
 * totals and broadcast them under broadcastPrefix. The version and rates saved by
 * fetchStrategyConfig feed later requests and totals, so a config fetch first lets those requests
 * carry a version and lets totals find rates.
 */
package strategy.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import bs.offerwall5.ThreadPoolHelper;
import com.prirato.strategy.base.bean.StrategyAsset;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.base.core.StrategyCoreImpl;
import bs.offerwall5.Logger;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.strategy.normal.bean.GlobalWithdrawInfo;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.strategy.normal.bean.NormalMissionsProgress;
import com.prirato.strategy.normal.bean.NormalStrategyConfig;
import com.prirato.strategy.normal.bean.StudentTaskInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import strategy.common.RichOxApi;
import strategy.common.StringCrypt;
import strategy.util.UrlBuilder;

/**
 * Failure codes passed to callbacks follow the code paths below: 5900 carries the transport error
 * code as its message, 5901 marks an exception while building or starting a request, 5910 a bean
 * that parsed to null, and 5911 an exception while handling a response or a strategy config that
 * parsed to null.
 */
public class StrategyManager {
    /**
     * The log tag and the three preference file names come from StringCrypt.decrypt when the class
     * loads; stock amounts, exchange rates and daily withdrawal counters each live in their own
     * file.
     */
    public final static String TAG = StringCrypt.decrypt("");
    public final static String stockPrefsFile = StringCrypt.decrypt("");
    public final static String ratePrefsFile = StringCrypt.decrypt("");
    public final static String withdrawPrefsFile = StringCrypt.decrypt("");
    /**
     * Set by getInstance on first use; being public and non-final, any code can read or overwrite
     * it.
     */
    public static StrategyManager instance;
    /**
     * Asset name to held amount; replaced by saveAssetStocks and read only by computeTotalAssets.
     */
    public HashMap<String, Double> assetStocks = new HashMap<>();
    /**
     * Asset name to exchange rate; filled by saveExchangeRates or, when empty, reloaded from the
     * rate preference file by computeTotalAssets.
     */
    public HashMap<String, Double> exchangeRates = new HashMap<>();
    /**
     * Sum over every asset that has a rate of its amount divided by that rate, rounded to two
     * decimals; sent out by broadcastAssets.
     */
    public double totalAssets;
    /**
     * Sum of the cash amounts of withdrawal records whose status equals 100, rounded to two
     * decimals by updateWithdrawRecords.
     */
    public double totalWithdrawn;
    /**
     * Prefix for every broadcast action; while empty, broadcastAssets and broadcastTodayWithdraw
     * send nothing.
     */
    public String broadcastPrefix;
    /**
     * Base URL for every request except the strategy config; read once in the constructor and
     * never reassigned, so later changes in CommonHelper are not seen by this instance.
     */
    private String customDomain;
    /**
     * Preference file that holds broadcastPrefix; it is only read in the constructor.
     */
    public String sdkPrefsFile = StringCrypt.decrypt("");
    /**
     * Endpoint handed to StrategyCoreImpl.getStrategyConfig; also fixed at construction.
     */
    private String strategyUrl;

    /**
     * Group id to API object, filled lazily by getOrCreate; nothing here removes entries, so each
     * object lives as long as the manager.
     */
    public HashMap<Integer, RichOxApi> itemCache = new HashMap<>();

    /**
     * Captures both endpoints and the broadcast prefix from the shared application context once;
     * the empty default for the prefix leaves broadcasting off until the preference holds a value
     * when the manager is built.
     */
    public StrategyManager() {
        strategyUrl = CommonHelper.getROXStrategyUrl(PriraTo.getContext());
        customDomain = CommonHelper.getCustomDomain(PriraTo.getContext(), StringCrypt.decrypt(""));
        SharedPreferences preferences = PriraTo.getContext().getSharedPreferences(sdkPrefsFile, Context.MODE_PRIVATE);
        broadcastPrefix = preferences.getString(StringCrypt.decrypt(""), "");
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the manager exists, and
     * the second test inside the lock stops two threads that both saw null from each building a
     * manager.
     */
    public static StrategyManager getInstance() {
        if (null == instance) {
            synchronized (StrategyManager.class) {
                if (null == instance) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    private void clearState() {
    }

    /**
     * Rebuilds exchangeRates from the list and writes each rate as a string under its asset name,
     * so computeTotalAssets can parse it back after the map is lost. A null or empty list leaves
     * both the map and the stored rates untouched. Stored keys are only overwritten, never
     * removed, so an asset missing from a new list keeps its old rate on disk while losing it in
     * memory.
     */
    private void saveExchangeRates(List<StrategyAsset> assetList) {
        if (exchangeRates != null && assetList != null && assetList.size() > 0) {
            // Clearing first drops in-memory rates for assets the new list no longer contains.
            exchangeRates.clear();
            SharedPreferences preferences = PriraTo.getContext().getSharedPreferences(ratePrefsFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for (StrategyAsset asset : assetList) {
                exchangeRates.put(asset.getAssetName(), asset.getExchangeRate());
                editor.putString(asset.getAssetName(), String.valueOf(asset.getExchangeRate()));
                Logger.d(TAG, StringCrypt.decrypt("") + asset.getAssetName());
                Logger.d(TAG, StringCrypt.decrypt("") + asset.getExchangeRate());
            }
            // A single apply after the loop writes all rates in one batch; apply updates the
            // in-memory preferences at once and persists to disk in the background.
            editor.apply();
        }
    }

    /**
     * Replaces assetStocks with the given amounts and stores each as a string under its asset
     * name. Unlike saveExchangeRates, the map is cleared even when the list is null or empty, so a
     * total computed afterwards drops to 0.0, while the stock preference file keeps its previous
     * entries.
     */
    private void saveAssetStocks(List<NormalAssetStock> stocks) {
        if (assetStocks != null) {
            assetStocks.clear();
            if (stocks != null && stocks.size() > 0) {
                assetStocks.clear();
                SharedPreferences preferences = PriraTo.getContext().getSharedPreferences(stockPrefsFile, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                for (NormalAssetStock stock : stocks) {
                    assetStocks.put(stock.getAssetName(), stock.getAssetAmount());
                    editor.putString(stock.getAssetName(), String.valueOf(stock.getAssetAmount()));
                    Logger.d(TAG, StringCrypt.decrypt("") + stock.getAssetName());
                    Logger.d(TAG, StringCrypt.decrypt("") + stock.getAssetAmount());
                }
                editor.apply();
            }
        }
    }

    /**
     * Recomputes totalWithdrawn from records whose status equals 100 and counts how many of those,
     * and for what sum, carry today's date string. Example: two such records dated today for 1.5
     * and 2.0 plus one from an earlier day for 4.0 give totalWithdrawn 7.5, a today count of 2 and
     * a today amount of 3.5.
     */
    private void updateWithdrawRecords(List<StrategyWithdrawRecord> records) {
        // Reset first so a null or empty list leaves the total at 0.0 rather than a stale value.
        totalWithdrawn = 0.0;
        if (records != null && records.size() > 0) {
            // The request day of a record only matches when the server uses the same text form as
            // this pattern, since the test is a plain string equals.
            SimpleDateFormat format = new SimpleDateFormat(StringCrypt.decrypt(""));
            String todayDate = format.format(new Date());
            int todayWithdrawTimes = 0;
            double todayWithdrawAmount = 0.0;
            for (StrategyWithdrawRecord record : records) {
                if (record.getStatus() == 100) {
                    totalWithdrawn += record.getCashAmount();
                    if (record.getRequestDay().equals(todayDate)) {
                        todayWithdrawTimes++;
                        todayWithdrawAmount += record.getCashAmount();
                    }
                }
            }
            // Counters are written only when today has qualifying records, keyed by the date
            // string for the count and by the date plus a suffix for the amount;
            // broadcastTodayWithdraw reads the count back by the same date key.
            if (todayWithdrawTimes > 0) {
                SharedPreferences preferences = PriraTo.getContext().getSharedPreferences(withdrawPrefsFile, Context.MODE_PRIVATE);
                int history = preferences.getInt(todayDate, 0);
                // Only the count is compared, so if today's amount changes while the count stays
                // the same, the stored amount keeps its earlier value.
                if (history != todayWithdrawTimes) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(todayDate, todayWithdrawTimes);
                    editor.putFloat(todayDate + StringCrypt.decrypt(""), (float) todayWithdrawAmount);
                    editor.apply();
                }
            }
        }
        // new BigDecimal(double) takes the exact binary value before HALF_UP rounding to two
        // places; for example 7.499 becomes 7.5.
        totalWithdrawn = new BigDecimal(totalWithdrawn).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Converts each held asset by dividing its amount by its rate and sums the results; assets
     * without a rate are skipped. Example: stocks {A: 500, B: 30} with rates {A: 100} give 500 /
     * 100 = 5.0, with B ignored.
     */
    private void computeTotalAssets() {
        totalAssets = 0.0;
        // When no rates are in memory, as in a fresh process before any config fetch, they are
        // loaded from the file written by saveExchangeRates, which stores every rate as a string.
        if (exchangeRates.size() == 0) {
            SharedPreferences preferences = PriraTo.getContext().getSharedPreferences(ratePrefsFile, Context.MODE_PRIVATE);
            Map<String, ?> all = preferences.getAll();
            for (String key : all.keySet()) {
                String rate = preferences.getString(key, "");
                // Empty stored strings are skipped so parseDouble never sees them.
                if (!TextUtils.isEmpty(rate)) {
                    exchangeRates.put(key, Double.parseDouble(rate));
                }
            }
        }
        // Only assets present in both maps contribute; an asset with a rate but no stock adds
        // nothing.
        if (assetStocks.size() > 0) {
            for (String key : assetStocks.keySet()) {
                if (exchangeRates.containsKey(key)) {
                    totalAssets = totalAssets + assetStocks.get(key) / exchangeRates.get(key);
                }
            }
        }
        // Same two-place HALF_UP rounding as totalWithdrawn; for example 1 / 3 = 0.3333 becomes
        // 0.33.
        totalAssets = new BigDecimal(totalAssets).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Reads a system property and returns true only for an integer above zero; an absent property
     * maps to -1 and false, and a value that is not an integer makes parseInt throw
     * NumberFormatException to the caller.
     */
    private boolean isDebugMode() {
        String prop = System.getProperty(StringCrypt.decrypt(""));
        int outProp = prop != null ? Integer.parseInt(prop) : -1;
        return outProp > 0;
    }

    /**
     * Sends totalWithdrawn, totalAssets and the package name as extras, so the steps that set
     * those two fields have to run before it, as they do in every caller.
     */
    private void broadcastAssets() {
        if (!TextUtils.isEmpty(broadcastPrefix)) {
            Intent intent = new Intent(broadcastPrefix + StringCrypt.decrypt(""));
            intent.putExtra(StringCrypt.decrypt(""), PriraTo.getContext().getPackageName());
            intent.putExtra(StringCrypt.decrypt(""), totalWithdrawn);
            intent.putExtra(StringCrypt.decrypt(""), totalAssets);
            PriraTo.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Reads today's withdrawal amount and count from the withdraw preference file and broadcasts
     * them, including when both are zero.
     */
    private void broadcastTodayWithdraw() {
        if (!TextUtils.isEmpty(broadcastPrefix)) {
            SimpleDateFormat format = new SimpleDateFormat(StringCrypt.decrypt(""));
            String todayDate = format.format(new Date());
            SharedPreferences preferences = PriraTo.getContext().getSharedPreferences(withdrawPrefsFile, Context.MODE_PRIVATE);
            // The amount key is built with UrlBuilder from today's date plus a suffix, while the
            // count is read directly under the date.
            float todayWithdrawAmount = preferences.getFloat(UrlBuilder.of(todayDate).append(StringCrypt.decrypt("")).toString(), 0F);
            int todayWithdrawTimes = preferences.getInt(todayDate, 0);
            SharedPreferences.Editor editor = preferences.edit();
            // If either value is zero the whole file is cleared, which also removes counters
            // stored for earlier days; otherwise the editor has no changes and apply writes
            // nothing new.
            if (todayWithdrawAmount == 0.0F || todayWithdrawTimes == 0) {
                editor.clear();
            }
            editor.apply();

            Intent intent = new Intent(broadcastPrefix + StringCrypt.decrypt(""));
            intent.putExtra(StringCrypt.decrypt(""), todayWithdrawAmount);
            intent.putExtra(StringCrypt.decrypt(""), todayWithdrawTimes);
            intent.putExtra(StringCrypt.decrypt(""), PriraTo.getContext().getPackageName());
            PriraTo.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Returns one API object per group id, built from that id on first request. The unlocked
     * containsKey lets a cached group return without locking; creation and the second check run
     * under the same class lock getInstance uses, so concurrent first callers for a group share
     * one object.
     */
    public RichOxApi getOrCreate(int groupId) {
        if (itemCache.containsKey(groupId)) {
            return itemCache.get(groupId);
        }
        synchronized (StrategyManager.class) {
            if (!itemCache.containsKey(groupId)) {
                itemCache.put(groupId, new RichOxApi(groupId));
            }
            return itemCache.get(groupId);
        }
    }

    //获取策略信息
    public void fetchStrategyConfig(final int strategyId, final CommonCallback<NormalStrategyConfig> callback) {
        // Runs on a pool thread and lets StrategyCoreImpl fetch the config from strategyUrl; the
        // string it returns is parsed into a NormalStrategyConfig.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                StrategyCoreImpl.getStrategyConfig(strategyUrl, strategyId, new CommonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        NormalStrategyConfig config = NormalStrategyConfig.fromJson((String) data);
                        if (config != null) {
                            // The version is stored under a key ending in the strategy id before
                            // the callback runs, so a request started from inside the callback
                            // already finds it; the other request methods look up a key built the
                            // same way from their own id.
                            SPUtil.getDefault().putString(PriraTo.getContext(), StringCrypt.decrypt("") + strategyId, StringCrypt.decrypt(""), config.getVersion());
                            callback.onSuccess(config);
                            // Rates are saved only after the caller has its config and only when
                            // isDebugMode returns true.
                            if (isDebugMode()) {
                                saveExchangeRates(config.getMissionTaskInfo().getStrategyAssetList());
                            }
                            // A non-empty AB group is saved together with its AB id through
                            // AbTestHelper.
                            if (!TextUtils.isEmpty(config.getAbGroup())) {
                                AbTestHelper.saveAbGroup(PriraTo.getContext(), config.getAbId(), config.getAbGroup());
                            }
                        } else {
                            // A config that parses to null is reported as 5911, the code used
                            // elsewhere for response exceptions.
                            callback.onFailed(5911, StringCrypt.decrypt(""));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures from StrategyCoreImpl reach the caller with their own code and
                        // message.
                        callback.onFailed(code, msg);
                    }
                });
            }
        });
    }

    /**
     * Posts a completed task number with its duration to the mission URL that AbTestHelper builds
     * from customDomain, and parses the data object of a code 0 response into a
     * NormalMissionResult.
     */
    public void submitMission(final int strategyId, final String taskNo, final double duration, final CommonCallback<NormalMissionResult> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = AbTestHelper.buildMissionUrl(customDomain);
                // buildMissionUrl is called again here just to log the URL.
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + AbTestHelper.buildMissionUrl(customDomain));
                HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
                params.put(StringCrypt.decrypt(""), taskNo);
                params.put(StringCrypt.decrypt(""), strategyId);
                params.put(StringCrypt.decrypt(""), duration);
                // Version saved by fetchStrategyConfig for this id; left out of the body when none
                // was saved.
                String strategyVersion = SPUtil.getDefault().getString(PriraTo.getContext(), StringCrypt.decrypt("") + strategyId, StringCrypt.decrypt(""));
                if (!TextUtils.isEmpty(strategyVersion)) {
                    params.put(StringCrypt.decrypt(""), strategyVersion);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // org.json's putOpt skips null keys and values, so a null taskNo is left out
                    // of the JSON instead of being sent as null.
                    for (String key : params.keySet()) {
                        jsonObject.putOpt(key, params.get(key));
                    }
                    JsonRequestHelper.post(requestUrl, HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode) {
                            // Transport failures become 5900, with the transport error code turned
                            // into the message text.
                            callback.onFailed(5900, String.valueOf(errorCode));
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                // An empty response calls neither onSuccess nor onFailed, so the
                                // caller hears nothing back.
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + response);
                                    JSONObject result = new JSONObject(response);
                                    int resultCode = result.optInt(StringCrypt.decrypt(""));
                                    if (resultCode == 0) {
                                        // A missing data object makes toString throw
                                        // NullPointerException, which the catch below reports as
                                        // 5911.
                                        NormalMissionResult missionResult = NormalMissionResult.fromJson(result.optJSONObject(StringCrypt.decrypt("")).toString());
                                        if (missionResult != null) {
                                            // The caller gets the result before local state
                                            // changes, so fields such as totalAssets still hold
                                            // the previous values while onSuccess runs.
                                            callback.onSuccess(missionResult);
                                            if (isDebugMode()) {
                                                // Order matters: the returned asset list replaces
                                                // the stock map, totals are recomputed from it, and
                                                // only then are they broadcast.
                                                saveAssetStocks(missionResult.getAssetList());
                                                computeTotalAssets();
                                                broadcastAssets();
                                            }
                                        } else {
                                            callback.onFailed(5910, StringCrypt.decrypt(""));
                                        }
                                    } else {
                                        // A non-zero code goes to the caller unchanged, paired
                                        // with the response's message field.
                                        String errorMsg = result.optString(StringCrypt.decrypt(""));
                                        callback.onFailed(resultCode, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(5911, StringCrypt.decrypt(""));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while building the body or starting the post becomes 5901 and
                    // is logged.
                    callback.onFailed(5901, StringCrypt.decrypt(""));
                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a student task query to a path under customDomain. The version key is built from
     * studentType rather than a strategy id, and a code 0 response with no data object still
     * succeeds, with a null StudentTaskInfo.
     */
    public void fetchStudentTask(final int studentType, final String customerId, final int homeworkCategory, final int groupStatus, final CommonCallback<StudentTaskInfo> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
                String requestUrl = UrlBuilder.of(customDomain).append(StringCrypt.decrypt("")).toString();
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + requestUrl);
                params.put(StringCrypt.decrypt(""), studentType);
                String strategyVersion = SPUtil.getDefault().getString(PriraTo.getContext(), StringCrypt.decrypt("") + studentType, StringCrypt.decrypt(""));
                if (!TextUtils.isEmpty(strategyVersion)) {
                    params.put(StringCrypt.decrypt(""), strategyVersion);
                }
                try {
                    params.put(StringCrypt.decrypt(""), homeworkCategory);
                    params.put(StringCrypt.decrypt(""), groupStatus);
                    // With an empty customerId the SDK user id goes under one key; otherwise
                    // customerId goes under another, so the body carries one of the two fields.
                    params.put(TextUtils.isEmpty(customerId) ? StringCrypt.decrypt("") : StringCrypt.decrypt(""), TextUtils.isEmpty(customerId) ? PriraTo.getUserId() : customerId);
                    JSONObject jsonObject = new JSONObject();
                    for (String key : params.keySet()) {
                        jsonObject.putOpt(key, params.get(key));
                    }
                    JsonRequestHelper.post(requestUrl, HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode) {
                            callback.onFailed(5900, String.valueOf(errorCode));
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + response);
                                    JSONObject result = new JSONObject(response);
                                    int resultCode = result.optInt(StringCrypt.decrypt(""));
                                    if (resultCode == 0) {
                                        // optJSONObject returns null for a missing or non-object
                                        // data field, which the null check turns into
                                        // onSuccess(null) instead of an exception.
                                        JSONObject data = result.optJSONObject(StringCrypt.decrypt(""));
                                        StudentTaskInfo taskInfo = null;
                                        if (data != null) {
                                            taskInfo = StudentTaskInfo.fromJson(data.toString());
                                        }
                                        callback.onSuccess(taskInfo);
                                    } else {
                                        String errorMsg = result.optString(StringCrypt.decrypt(""));
                                        callback.onFailed(resultCode, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(5911, StringCrypt.decrypt(""));
                            }
                        }
                    });
                } catch (Exception e) {
                    callback.onFailed(5901, StringCrypt.decrypt(""));
                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same request and response path as submitMission, sending gatherId in place of a
     * task number and no duration.
     */
    public void claimMissionReward(final int strategyId, final String gatherId, final CommonCallback<NormalMissionResult> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = AbTestHelper.buildMissionUrl(customDomain);
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + AbTestHelper.buildMissionUrl(customDomain));
                HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
                params.put(StringCrypt.decrypt(""), gatherId);
                params.put(StringCrypt.decrypt(""), strategyId);
                String strategyVersion = SPUtil.getDefault().getString(PriraTo.getContext(), StringCrypt.decrypt("") + strategyId, StringCrypt.decrypt(""));
                if (!TextUtils.isEmpty(strategyVersion)) {
                    params.put(StringCrypt.decrypt(""), strategyVersion);
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    for (String key : params.keySet()) {
                        jsonObject.putOpt(key, params.get(key));
                    }
                    JsonRequestHelper.post(requestUrl, HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode) {
                            callback.onFailed(5900, String.valueOf(errorCode));
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + response);
                                    JSONObject result = new JSONObject(response);
                                    int resultCode = result.optInt(StringCrypt.decrypt(""));
                                    if (resultCode == 0) {
                                        // As in submitMission, a missing data object throws into
                                        // the catch and is reported as 5911.
                                        NormalMissionResult missionResult = NormalMissionResult.fromJson(result.optJSONObject(StringCrypt.decrypt("")).toString());
                                        if (missionResult != null) {
                                            callback.onSuccess(missionResult);
                                            // With isDebugMode on, the returned asset list
                                            // replaces the stock map, then totals are recomputed
                                            // and broadcast in that order.
                                            if (isDebugMode()) {
                                                saveAssetStocks(missionResult.getAssetList());
                                                computeTotalAssets();
                                                broadcastAssets();
                                            }
                                        } else {
                                            callback.onFailed(5910, StringCrypt.decrypt(""));
                                        }
                                    } else {
                                        String errorMsg = result.optString(StringCrypt.decrypt(""));
                                        callback.onFailed(resultCode, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(5911, StringCrypt.decrypt(""));
                            }
                        }
                    });
                } catch (Exception e) {
                    callback.onFailed(5901, StringCrypt.decrypt(""));
                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a withdrawal request with optional payee details and returns the asset stocks from the
     * response.
     */
    public void requestWithdraw(final int strategyId, final String requestNo, final GlobalWithdrawInfo withdrawInfo, final CommonCallback<List<NormalAssetStock>> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
                String requestUrl = customDomain + StringCrypt.decrypt("");
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + requestUrl);
                params.put(StringCrypt.decrypt(""), strategyId);
                params.put(StringCrypt.decrypt(""), requestNo);
                String strategyVersion = SPUtil.getDefault().getString(PriraTo.getContext(), StringCrypt.decrypt("") + strategyId, StringCrypt.decrypt(""));
                if (!TextUtils.isEmpty(strategyVersion)) {
                    params.put(StringCrypt.decrypt(""), strategyVersion);
                }
                try {
                    // When withdrawInfo is present, account and wallet channel are always added;
                    // name parts, extended info and remark are added only when non-empty, so the
                    // server never gets those fields as empty strings.
                    if (withdrawInfo != null) {
                        params.put(StringCrypt.decrypt(""), withdrawInfo.getPayeeAccount());
                        params.put(StringCrypt.decrypt(""), withdrawInfo.getWalletChannel());
                        if (!TextUtils.isEmpty(withdrawInfo.getPayeeName())) {
                            params.put(StringCrypt.decrypt(""), withdrawInfo.getPayeeName());
                        }
                        if (!TextUtils.isEmpty(withdrawInfo.getPayeeFirstName())) {
                            params.put(StringCrypt.decrypt(""), withdrawInfo.getPayeeFirstName());
                        }
                        if (!TextUtils.isEmpty(withdrawInfo.getPayeeMiddleName())) {
                            params.put(StringCrypt.decrypt(""), withdrawInfo.getPayeeMiddleName());
                        }
                        if (!TextUtils.isEmpty(withdrawInfo.getPayeeLastName())) {
                            params.put(StringCrypt.decrypt(""), withdrawInfo.getPayeeLastName());
                        }
                        if (!TextUtils.isEmpty(withdrawInfo.getExtendedInfo())) {
                            params.put(StringCrypt.decrypt(""), withdrawInfo.getExtendedInfo());
                        }
                        if (!TextUtils.isEmpty(withdrawInfo.getPayRemark())) {
                            params.put(StringCrypt.decrypt(""), withdrawInfo.getPayRemark());
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    for (String key : params.keySet()) {
                        jsonObject.putOpt(key, params.get(key));
                    }
                    // The post target is built again from customDomain; requestUrl above is used
                    // only for the log line.
                    JsonRequestHelper.post(customDomain + StringCrypt.decrypt(""), HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode) {
                            callback.onFailed(5900, String.valueOf(errorCode));
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + response);
                                    JSONObject result = new JSONObject(response);
                                    int resultCode = result.optInt(StringCrypt.decrypt(""));
                                    if (resultCode == 0) {
                                        // On code 0 a non-empty asset array is parsed entry by
                                        // entry; a missing data object or an empty or absent array
                                        // still reports success, with an empty list and no change
                                        // to local state.
                                        List<NormalAssetStock> assetStockList = new ArrayList<>();
                                        JSONObject data = result.optJSONObject(StringCrypt.decrypt(""));
                                        if (data != null) {
                                            JSONArray array = data.optJSONArray(StringCrypt.decrypt(""));
                                            if (array != null && array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    // getJSONObject throws when an entry is not an
                                                    // object, which ends in the 5911 catch after some
                                                    // entries may already be parsed.
                                                    assetStockList.add(NormalAssetStock.fromJson(array.getJSONObject(i).toString()));
                                                }
                                                callback.onSuccess(assetStockList);
                                                if (isDebugMode()) {
                                                    clearState();
                                                    if (assetStockList.size() > 0) {
                                                        saveAssetStocks(assetStockList);
                                                        computeTotalAssets();
                                                        broadcastAssets();
                                                    }
                                                }
                                                // Returning here keeps the onSuccess below from
                                                // firing a second time for the same response.
                                                return;
                                            }
                                        }
                                        callback.onSuccess(assetStockList);
                                    } else {
                                        String errorMsg = result.optString(StringCrypt.decrypt(""));
                                        callback.onFailed(resultCode, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(5911, StringCrypt.decrypt(""));
                            }
                        }
                    });
                } catch (Exception e) {
                    callback.onFailed(5901, StringCrypt.decrypt(""));
                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to convert fromAsset into toAsset under the given request id, and handles
     * the response the same way as requestWithdraw, including the empty-list success and the early
     * return.
     */
    public void convertAssets(final int strategyId, final String requestId, final String fromAsset, final String toAsset, final String exchangeCoin, final CommonCallback<List<NormalAssetStock>> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
                String requestUrl = customDomain + StringCrypt.decrypt("");
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + requestUrl);
                params.put(StringCrypt.decrypt(""), strategyId);
                params.put(StringCrypt.decrypt(""), requestId);
                String strategyVersion = SPUtil.getDefault().getString(PriraTo.getContext(), StringCrypt.decrypt("") + strategyId, StringCrypt.decrypt(""));
                if (!TextUtils.isEmpty(strategyVersion)) {
                    params.put(StringCrypt.decrypt(""), strategyVersion);
                }
                try {
                    params.put(StringCrypt.decrypt(""), fromAsset);
                    params.put(StringCrypt.decrypt(""), toAsset);
                    // exchangeCoin is optional and sent only when non-empty; fromAsset and toAsset
                    // go in as given, and a null one is dropped by putOpt.
                    if (!TextUtils.isEmpty(exchangeCoin)) {
                        params.put(StringCrypt.decrypt(""), exchangeCoin);
                    }
                    JSONObject jsonObject = new JSONObject();
                    for (String key : params.keySet()) {
                        jsonObject.putOpt(key, params.get(key));
                    }
                    JsonRequestHelper.post(customDomain + StringCrypt.decrypt(""), HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode) {
                            callback.onFailed(5900, String.valueOf(errorCode));
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + response);
                                    JSONObject result = new JSONObject(response);
                                    int resultCode = result.optInt(StringCrypt.decrypt(""));
                                    if (resultCode == 0) {
                                        List<NormalAssetStock> assetStockList = new ArrayList<>();
                                        JSONObject data = result.optJSONObject(StringCrypt.decrypt(""));
                                        if (data != null) {
                                            JSONArray array = data.optJSONArray(StringCrypt.decrypt(""));
                                            if (array != null && array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    assetStockList.add(NormalAssetStock.fromJson(array.getJSONObject(i).toString()));
                                                }
                                                callback.onSuccess(assetStockList);
                                                if (isDebugMode()) {
                                                    clearState();
                                                    if (assetStockList.size() > 0) {
                                                        saveAssetStocks(assetStockList);
                                                        computeTotalAssets();
                                                        broadcastAssets();
                                                    }
                                                }
                                                return;
                                            }
                                        }
                                        // Reached for a missing data object or an empty or absent
                                        // array: success with an empty list and no state update.
                                        callback.onSuccess(assetStockList);
                                    } else {
                                        String errorMsg = result.optString(StringCrypt.decrypt(""));
                                        callback.onFailed(resultCode, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(5911, StringCrypt.decrypt(""));
                            }
                        }
                    });
                } catch (Exception e) {
                    callback.onFailed(5901, StringCrypt.decrypt(""));
                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a progress query for the given task numbers and parses the data object into a
     * NormalMissionsProgress; unlike the mission methods, it never touches local asset state.
     */
    public void fetchMissionsProgress(final int strategyId, final List<String> taskNoList, final CommonCallback<NormalMissionsProgress> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
                params.put(StringCrypt.decrypt(""), strategyId);
                String strategyVersion = SPUtil.getDefault().getString(PriraTo.getContext(), StringCrypt.decrypt("") + strategyId, StringCrypt.decrypt(""));
                if (!TextUtils.isEmpty(strategyVersion)) {
                    params.put(StringCrypt.decrypt(""), strategyVersion);
                }
                // Joins the task numbers, appending a separator after each one, then substring
                // drops the final character of the joined text; the field is sent only if
                // something remains.
                if (taskNoList != null && taskNoList.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String taskNo : taskNoList) {
                        builder.append(taskNo + StringCrypt.decrypt(""));
                    }
                    String taskString = builder.substring(0, builder.length() - 1);
                    if (!TextUtils.isEmpty(taskString)) {
                        params.put(StringCrypt.decrypt(""), taskString);
                    }
                }
                String requestUrl = UrlBuilder.of(customDomain).append(StringCrypt.decrypt("")).toString();
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + requestUrl);
                try {
                    JSONObject jsonObject = new JSONObject();
                    for (String key : params.keySet()) {
                        jsonObject.putOpt(key, params.get(key));
                    }
                    JsonRequestHelper.post(requestUrl, HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new JsonRequestHelper.OnRequestListener() {
                        @Override
                        public void onFail(int errorCode) {
                            callback.onFailed(5900, String.valueOf(errorCode));
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + response);
                                    JSONObject result = new JSONObject(response);
                                    int resultCode = result.optInt(StringCrypt.decrypt(""));
                                    if (resultCode == 0) {
                                        // A missing data object throws and becomes 5911, while a
                                        // parse result of null becomes 5910.
                                        NormalMissionsProgress progress = NormalMissionsProgress.fromJson(result.optJSONObject(StringCrypt.decrypt("")).toString());
                                        if (progress != null) {
                                            callback.onSuccess(progress);
                                        } else {
                                            callback.onFailed(5910, StringCrypt.decrypt(""));
                                        }
                                    } else {
                                        String errorMsg = result.optString(StringCrypt.decrypt(""));
                                        callback.onFailed(resultCode, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailed(5911, StringCrypt.decrypt(""));
                            }
                        }
                    });
                } catch (Exception e) {
                    callback.onFailed(5901, StringCrypt.decrypt(""));
                    Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries asset info through StrategyCoreImpl using a URL built again from customDomain,
     * separate from the logged requestUrl, and parses the returned string into a NormalAssetsInfo.
     */
    public void fetchAssetsInfo(final int strategyId, final CommonCallback<NormalAssetsInfo> callback) {
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = customDomain + StringCrypt.decrypt("");
                Logger.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + requestUrl);
                StrategyCoreImpl.queryAssetInfo(customDomain + StringCrypt.decrypt(""), strategyId, new CommonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        NormalAssetsInfo assetsInfo = NormalAssetsInfo.fromJson((String) data);
                        if (assetsInfo != null) {
                            callback.onSuccess(assetsInfo);
                            // A non-empty AB group is saved with its AB id after the caller has
                            // the result.
                            if (!TextUtils.isEmpty(assetsInfo.getAbGroup())) {
                                AbTestHelper.saveAbGroup(PriraTo.getContext(), assetsInfo.getAbId(), assetsInfo.getAbGroup());
                            }
                            // Order matters: stocks, then totals, then withdrawal records so
                            // totalWithdrawn is current, then broadcastAssets, which sends both
                            // totals, then broadcastTodayWithdraw, which reads the counters just
                            // written; apply makes those writes visible in memory at once.
                            if (isDebugMode()) {
                                saveAssetStocks(assetsInfo.getAssetStockList());
                                computeTotalAssets();
                                updateWithdrawRecords(assetsInfo.getWithdrawRecords());
                                broadcastAssets();
                                broadcastTodayWithdraw();
                            }
                        } else {
                            // A parse result of null is reported as 5910, unlike the 5911
                            // fetchStrategyConfig uses for a null config.
                            callback.onFailed(5910, StringCrypt.decrypt(""));
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures from StrategyCoreImpl are passed to the caller unchanged.
                        callback.onFailed(code, msg);
                    }
                });
            }
        });
    }
}
