// Stand-in for the rewards (PriraTo strategy) service's bookkeeping, behind RewardsServer: a
// visitor per install (device id), asset stocks per kind, missions credited by the app's task
// config, withdraws checked against balance and limits and recorded (and refused at review for a
// user the app reported blocked), invited students, stored key-values. The mission and withdraw
// rules are the app's remote-config settings, read here as the service's strategy. State lives as
// long as the process.
package com.prirato.server;

import android.text.TextUtils;

import app.config.CoinConfig;
import app.config.RemoteConfig;
import app.config.TaskRewardConfig;
import app.habit.HabitConfigCache;
import app.invite.RewardConfig;

import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsService {
    /** Error codes: mission unknown, daily limit, total limit, too soon, balance too low. */
    public static final int NO_MISSION = 5404, DAY_LIMIT = 5405, TOTAL_LIMIT = 5406, TOO_SOON = 5407,
            LOW_BALANCE = 5408, NO_USER = 5100, NO_WITHDRAW = 5501, WITHDRAW_LIMIT = 5503, BAD_REQUEST = 5000;

    static class User {
        String id;
        String name;
        long createAt;
        JSONObject googleInfo;
        String inviterId;
        /** The app's anti-cheat check reported this user blocked (event o_blockuser, 10). */
        boolean blocked;
        final Map<String, Double> stocks = new LinkedHashMap<>();
        final List<JSONObject> records = new ArrayList<>();
        final List<String> claimTasks = new ArrayList<>();
        final List<Long> claimTimes = new ArrayList<>();
        final Map<String, String> privacy = new HashMap<>();
        final List<JSONObject> studentTasks = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        User() {
            stocks.put("coin", 0.0);
            stocks.put("ticket", 0.0);
        }
    }

    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();

    public synchronized JSONObject handle(String path, JSONObject request) {
        try {
            if ("/user/visitor".equals(path)) {
                return ok(userJson(visitor(request.optString("device_id"))));
            }
            if ("/strategy/config".equals(path)) {
                return ok(strategy());
            }
            User user = usersById.get(request.optString("user_id"));
            if (user == null) {
                return error(NO_USER, "user not registered");
            }
            switch (path) {
                case "/user/bind":
                    return bind(user, request);
                case "/user/inviter":
                    return bindInviter(user, request.optString("inviter_id"));
                case "/mission/submit":
                    return submitMission(user, request.optString("task_no"), request.has("value") ? request.optInt("value") : null);
                case "/mission/progress":
                    return ok(progress(user, request.optString("task_nos")));
                case "/asset/info":
                    review(user);
                    return ok(new JSONObject().put("asset_stock_list", stocks(user)).put("withdraw_records", new JSONArray(user.records)));
                case "/asset/add":
                    return addAsset(user, request.optString("asset_name"), request.optDouble("asset_amount"));
                case "/withdraw/request":
                    return withdraw(user, request);
                case "/student/tasks":
                    return ok(studentTasks(user, request.optInt("offset"), request.optInt("page_size", 10)));
                case "/privacy/query":
                    return ok(new JSONObject().put("privacy_key", request.optString("key"))
                            .put("privacy_value", user.privacy.get(request.optString("key"))));
                case "/privacy/save":
                    user.privacy.put(request.optString("key"), request.optString("value"));
                    return ok(true);
                case "/event/report":
                    user.events.add(request.optString("event") + "=" + request.optInt("value"));
                    if ("o_blockuser".equals(request.optString("event"))) {
                        user.blocked = request.optInt("value") > 0;
                    }
                    return ok(true);
                default:
                    return error(BAD_REQUEST, "no such call " + path);
            }
        } catch (JSONException e) {
            return error(BAD_REQUEST, e.getMessage());
        }
    }

    // ---- users ----

    private User visitor(String deviceId) {
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(10000000 + usersById.size() * 7919 + (int) (Math.random() * 7000));
            user.name = "Guest" + user.id.substring(user.id.length() - 4);
            user.createAt = System.currentTimeMillis();
            usersById.put(user.id, user);
            if (!TextUtils.isEmpty(deviceId)) {
                usersByDevice.put(deviceId, user);
            }
        }
        return user;
    }

    private JSONObject userJson(User user) throws JSONException {
        return new JSONObject().put("id", user.id).put("name", user.name).put("avatar", "")
                .put("create_at", user.createAt).put("init_version", "").putOpt("google_info", user.googleInfo);
    }

    private JSONObject bind(User user, JSONObject request) throws JSONException {
        if (!"google".equals(request.optString("platform")) || TextUtils.isEmpty(request.optString("token"))) {
            return error(BAD_REQUEST, "unsupported account");
        }
        user.googleInfo = new JSONObject().put("user_id", request.optString("platform_user_id"));
        return ok(userJson(user));
    }

    private JSONObject bindInviter(User user, String inviterId) throws JSONException {
        User inviter = usersById.get(inviterId);
        if (inviter == null || inviter == user || user.inviterId != null) {
            return error(BAD_REQUEST, "inviter not bindable");
        }
        user.inviterId = inviterId;
        inviter.studentTasks.add(new JSONObject().put("student_id", user.id).put("finished_time", System.currentTimeMillis()));
        return ok(true);
    }

    private JSONObject studentTasks(User user, int offset, int pageSize) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < user.studentTasks.size() && page.length() < pageSize; i++) {
            page.put(user.studentTasks.get(i));
        }
        return new JSONObject().put("task_list", page).put("total_students", user.studentTasks.size());
    }

    /** A partner's reward (the offer wall's postback) added to one of the user's stocks. */
    private JSONObject addAsset(User user, String asset, double amount) throws JSONException {
        if (!user.stocks.containsKey(asset) || !(amount > 0)) {
            return error(BAD_REQUEST, "no such asset or amount");
        }
        user.stocks.put(asset, user.stocks.get(asset) + amount);
        return ok(new JSONObject().put("asset_list", stocks(user)));
    }

    // ---- missions ----

    /** A mission of the strategy: its asset, its amount, daily cap (0 = none), interval, once only. */
    static class Mission {
        String asset = "coin";
        double amount;
        int maxPerDay;
        long interval;
        boolean once;
        boolean valued;
        /** For a coin back: the withdraw tasks whose refused payouts it returns. */
        List<String> refundOf;
    }

    /**
     * The app's task config as the service's mission table: the daily habits (task and double
     * task), the task rewards (and the cash tasks' doubles), the invite rewards, and each
     * withdraw's coin cost and coin back.
     */
    Mission mission(String taskNo) {
        if (TextUtils.isEmpty(taskNo)) {
            return null;
        }
        Mission m = new Mission();
        HabitConfigCache habits = HabitConfigCache.getInstance();
        habits.getConfig(taskNo);
        for (HabitConfig config : habits.configs.values()) {
            if (taskNo.equals(config.task_id) || taskNo.equals(config.double_task_id)) {
                m.amount = taskNo.equals(config.task_id) ? config.mReward : 2 * config.mReward;
                m.maxPerDay = config.mMaxTimes;
                // The habit config's interval is milliseconds, but steps per claim for "walk",
                // which the app counts itself: a walk claim has no wait.
                m.interval = "walk".equals(config.name) ? 0 : config.mInternal;
                return m;
            }
        }
        if ("invite002".equals(taskNo)) {
            m.amount = RewardConfig.getInstance().getCoinReward();
            return m;
        }
        if ("invite001".equals(taskNo)) {
            m.asset = "ticket";
            m.amount = RewardConfig.getInstance().getTicketReward();
            return m;
        }
        for (JSONObject withdraw : withdrawTasks()) {
            if (taskNo.equals(withdraw.optString("coincost"))) {
                m.amount = -withdraw.optInt("coins");
                return m;
            }
            if (taskNo.equals(withdraw.optString("coinback"))) {
                if (m.refundOf == null) {
                    m.amount = withdraw.optInt("coins");
                    m.refundOf = new ArrayList<>();
                }
                m.refundOf.add(withdraw.optString("task_id"));
            }
        }
        if (m.refundOf != null) {
            return m;
        }
        int reward = TaskRewardConfig.getInstance().getReward(taskNo);
        if (reward <= 0 && taskNo.startsWith("taskid")) {
            // A cash task's double, paired as the task rows pair them (task0002 / taskid0002):
            // twice the task's configured reward.
            int single = TaskRewardConfig.getInstance().getReward("task" + taskNo.substring("taskid".length()));
            if (single > 0) {
                m.amount = 2 * single;
                return m;
            }
        }
        if (reward > 0) {
            m.amount = reward;
            m.asset = taskNo.toLowerCase(Locale.US).contains("ticket") ? "ticket" : "coin";
            m.once = taskNo.startsWith("guide");
            return m;
        }
        return null;
    }

    private JSONObject submitMission(User user, String taskNo, Integer value) throws JSONException {
        Mission m = mission(taskNo);
        if (m == null && value == null) {
            return error(NO_MISSION, "mission " + taskNo + " is not in the strategy");
        }
        if (m == null) {
            m = new Mission();
            m.valued = true;
        }
        double amount = m.amount;
        if (value != null) {
            if (value <= 0 || (!m.valued && value > 2 * m.amount)) {
                return error(BAD_REQUEST, "value out of bounds");
            }
            amount = value;
        }
        long now = System.currentTimeMillis();
        int today = 0;
        long last = 0;
        for (int i = 0; i < user.claimTasks.size(); i++) {
            if (user.claimTasks.get(i).equals(taskNo)) {
                long time = user.claimTimes.get(i);
                if (time >= dayStart(now)) {
                    today++;
                }
                last = Math.max(last, time);
                if (m.once) {
                    return error(TOTAL_LIMIT, "mission already done");
                }
            }
        }
        if (m.refundOf != null) {
            // A coin back is paid once for each refused payout of its withdraws.
            int refused = 0;
            for (JSONObject record : user.records) {
                if (record.optInt("status") == 5 && m.refundOf.contains(record.optString("withdraw_task_id"))) {
                    refused++;
                }
            }
            int returned = 0;
            for (String claimed : user.claimTasks) {
                returned += claimed.equals(taskNo) ? 1 : 0;
            }
            if (returned >= refused) {
                return error(TOTAL_LIMIT, "no refused withdraw to return");
            }
        }
        if (m.maxPerDay > 0 && today >= m.maxPerDay) {
            return error(DAY_LIMIT, "mission done enough times today");
        }
        if (m.interval > 0 && last > 0 && now - last < m.interval) {
            return error(TOO_SOON, "mission done too recently");
        }
        double stock = user.stocks.containsKey(m.asset) ? user.stocks.get(m.asset) : 0;
        if (stock + amount < 0) {
            return error(LOW_BALANCE, "not enough " + m.asset);
        }
        user.stocks.put(m.asset, stock + amount);
        user.claimTasks.add(taskNo);
        user.claimTimes.add(now);
        return ok(new JSONObject().put("delta_amount", amount).put("asset_list", stocks(user)));
    }

    private JSONObject progress(User user, String taskNos) throws JSONException {
        JSONArray list = new JSONArray();
        long start = dayStart(System.currentTimeMillis());
        for (String taskNo : taskNos.split(",")) {
            int done = 0;
            for (int i = 0; i < user.claimTasks.size(); i++) {
                if (user.claimTasks.get(i).equals(taskNo) && user.claimTimes.get(i) >= start) {
                    done++;
                }
            }
            list.put(new JSONObject().put("task_no", taskNo).put("times_done", done));
        }
        return new JSONObject().put("mission_list", list);
    }

    // ---- withdraws ----

    /** Every withdraw the app's config offers: the lists per media source, the cards, new and free. */
    List<JSONObject> withdrawTasks() {
        List<JSONObject> tasks = new ArrayList<>();
        try {
            String lists = RemoteConfig.getInstance().getWithdrawConfig();
            if (!TextUtils.isEmpty(lists)) {
                JSONObject object = new JSONObject(lists);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    JSONArray array = object.optJSONArray(keys.next());
                    for (int i = 0; array != null && i < array.length(); i++) {
                        tasks.add(array.getJSONObject(i));
                    }
                }
            }
            String newbie = RemoteConfig.getInstance().getWithdrawNew();
            if (!TextUtils.isEmpty(newbie)) {
                JSONObject object = new JSONObject(newbie);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    JSONObject task = object.optJSONObject(keys.next());
                    if (task != null) {
                        tasks.add(task);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    private JSONObject withdraw(User user, JSONObject request) throws JSONException {
        String taskId = request.optString("task_id");
        JSONObject task = null;
        for (JSONObject candidate : withdrawTasks()) {
            if (taskId.equals(candidate.optString("task_id"))) {
                task = candidate;
            }
        }
        if (task == null) {
            return error(NO_WITHDRAW, "withdraw " + taskId + " is not offered");
        }
        if (TextUtils.isEmpty(request.optString("wallet_channel"))
                || ("PAYPAL".equals(request.optString("wallet_channel")) && !request.optString("payee_account").contains("@"))) {
            return error(BAD_REQUEST, "no payee");
        }
        long now = System.currentTimeMillis();
        int type = task.optInt("frequency_type");
        long gate = type == 1 ? dayStart(now) : type == 2 ? weekStart(now) : 0;
        int used = 0;
        int usedToday = 0;
        for (JSONObject record : user.records) {
            if (record.optInt("status") == 5) {
                continue;
            }
            if (taskId.equals(record.optString("withdraw_task_id")) && record.optLong("request_timestamp") >= gate) {
                used++;
            }
            String other = record.optString("withdraw_task_id");
            if (!"withdrawnew".equals(other) && !"withdrawfree".equals(other) && record.optLong("request_timestamp") >= dayStart(now)) {
                usedToday++;
            }
        }
        if (type >= 1 && type <= 3 && used >= task.optInt("frequency")) {
            return error(WITHDRAW_LIMIT, "withdraw limit reached");
        }
        String limits = RemoteConfig.getInstance().getWithdrawLimits();
        int perDay = TextUtils.isEmpty(limits) ? 1 : Integer.parseInt(limits.trim());
        if (!"withdrawnew".equals(taskId) && !"withdrawfree".equals(taskId) && usedToday >= perDay) {
            return error(WITHDRAW_LIMIT, "daily withdraw limit reached");
        }
        String asset = task.optString("asset_name");
        double cost = task.optDouble("asset_amount", 0);
        if (user.stocks.containsKey(asset)) {
            if (user.stocks.get(asset) < cost) {
                return error(LOW_BALANCE, "not enough " + asset);
            }
            // A gear with a coin cost pays its coins through that mission, which the app claims next.
            if (!"coin".equals(asset) || TextUtils.isEmpty(task.optString("coincost"))) {
                user.stocks.put(asset, user.stocks.get(asset) - cost);
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONObject record = new JSONObject().put("id", UUID.randomUUID().toString())
                .put("withdraw_task_id", taskId).put("status", 1)
                .put("cash_amount", task.optDouble("cash_amount", 0))
                .put("request_day", day.format(now)).put("request_timestamp", now)
                .put("wallet_channel", request.optString("wallet_channel"))
                .put("payee_account", request.optString("payee_account"));
        if ("amazon".equals(request.optString("wallet_channel"))) {
            // A gift card is issued at once (status 100): its code and pin go in the record's comment,
            // as type 2 (a code and a pin), the form the records screen reads.
            String card = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            record.put("status", 100).put("comment", new JSONObject().put("type", 2)
                    .put("code", card.substring(0, 16)).put("pin", card.substring(16, 22)).toString());
        }
        user.records.add(0, record);
        return ok(new JSONObject().put("asset_list", stocks(user)));
    }

    /**
     * Reviews the pending payouts before they are paid: those of a user the anti-cheat check
     * reported blocked are refused (status 5). A refused payout no longer counts against its
     * withdraw's limits, and its coins come back through the withdraw's coin back mission.
     */
    private static void review(User user) throws JSONException {
        for (JSONObject record : user.records) {
            if (user.blocked && record.optInt("status") == 1) {
                record.put("status", 5);
            }
        }
    }

    // ---- helpers ----

    private JSONObject strategy() throws JSONException {
        JSONArray assets = new JSONArray()
                .put(new JSONObject().put("asset_name", "coin").put("exchange_rate", CoinConfig.getInstance().getCoin()));
        return new JSONObject().put("version", "1")
                .put("mission_task_info", new JSONObject().put("strategy_asset_list", assets));
    }

    private static JSONArray stocks(User user) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Double> entry : user.stocks.entrySet()) {
            array.put(new JSONObject().put("asset_name", entry.getKey()).put("asset_amount", entry.getValue()));
        }
        return array;
    }

    private static long dayStart(long now) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long weekStart(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static JSONObject ok(Object data) {
        try {
            return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
