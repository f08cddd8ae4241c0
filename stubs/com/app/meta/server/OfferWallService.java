// Stand-in for the offer-wall server's bookkeeping (see OfferWallServer): users by partner id,
// each user's offer progress and asset, the advertisers and offers of offerwall_data.json, and the
// events, tracking hits and fingerprints it has received. All in memory. A finished offer's reward
// is posted on to the app's rewards service (the setting "prirato.host") as the partner user's
// tickets.
package com.app.meta.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfferWallService {
    /** The header in which the SDK's client names its registered user. */
    public static final String USER_HEADER = "X-Meta-User-Id";

    public static class OfferProgress {
        public String status = "init";
        public long completeTime;
        public long assetTime;
    }

    public static class User {
        public final String userId;
        public final String partnerUserId;
        public final Map<Long, OfferProgress> progress = new HashMap<>();
        public double totalAsset;
        public double todayAsset;

        User(String userId, String partnerUserId) {
            this.userId = userId;
            this.partnerUserId = partnerUserId;
        }
    }

    private final String serverUrl;
    private final List<String> offerWallIds = new ArrayList<>();
    private final double valuePerAsset;
    /** Advertiser id → advertiser JSON (with its offers) as the data file gives it. */
    private final Map<Long, JSONObject> advertisers = new LinkedHashMap<>();
    /** Offer id → advertiser id. */
    private final Map<Long, Long> offerOwner = new HashMap<>();
    private final Map<String, User> usersByPartner = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    public final Map<String, Integer> eventCounts = new HashMap<>();
    public final Map<String, Integer> trackingHits = new HashMap<>();
    public final List<JSONObject> fingerprints = new ArrayList<>();
    private int requestCount;

    public OfferWallService(JSONObject data, String serverUrl) throws JSONException {
        this.serverUrl = serverUrl;
        JSONArray ids = data.getJSONArray("offerwall_ids");
        for (int i = 0; i < ids.length(); i++) {
            offerWallIds.add(ids.getString(i));
        }
        valuePerAsset = data.optDouble("value_per_asset", 0);
        JSONArray list = data.getJSONArray("advertisers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject advertiser = new JSONObject(list.getJSONObject(i).toString().replace("{server}", serverUrl));
            long id = advertiser.getLong("advertiser_id");
            advertisers.put(id, advertiser);
            JSONArray offers = advertiser.getJSONArray("offers");
            for (int j = 0; j < offers.length(); j++) {
                offerOwner.put(offers.getJSONObject(j).getLong("id"), id);
            }
        }
    }

    public synchronized JSONObject handle(String path, String userId, JSONObject request) throws JSONException {
        User user = userId == null ? null : usersById.get(userId);
        switch (path) {
            case "/api/v1/user/set_user_id":
                return registerUser(request.optString("partner_user_id"));
            case "/api/v1/user/get_user_v":
                return userValue(usersById.get(request.optString("user_id")));
            case "/api/v1/user/get_asset":
                return asset(user);
            case "/api/v1/offerwall/list":
                return offerWall(user, request);
            case "/api/v1/offerwall/advertiser":
                return advertiserDetail(user, request);
            case "/api/v1/offerwall/status":
                return status(user, request);
            case "/api/v1/offer/record":
                return records(user, request);
            case "/api/v1/event/report":
                return finishOffer(user, request);
            case "/api/v1/event/reports":
                return offerWallEvents(user, request.optJSONArray("events"));
            case "/api/v1/event/sdk":
                return countEvents(request.optJSONArray("events"));
            case "/api/v1/fraud/fp":
                fingerprints.add(request);
                return ok(null);
            default:
                return fail(4040, "unknown path " + path);
        }
    }

    /**
     * Records a tracking hit; /track/redirect?to=URL answers with that URL to follow.
     */
    public synchronized String track(String path, String query) {
        String key = query == null ? path : path + "?" + query;
        Integer hits = trackingHits.get(key);
        trackingHits.put(key, hits == null ? 1 : hits + 1);
        if (path.equals("/track/redirect") && query != null && query.startsWith("to=")) {
            return query.substring(3);
        }
        return null;
    }

    private JSONObject registerUser(String partnerUserId) throws JSONException {
        if (partnerUserId.isEmpty()) {
            return fail(4001, "partner_user_id is empty");
        }
        User user = usersByPartner.get(partnerUserId);
        if (user == null) {
            user = new User("mu" + (usersById.size() + 1), partnerUserId);
            usersByPartner.put(partnerUserId, user);
            usersById.put(user.userId, user);
        }
        return ok(new JSONObject().put("user_id", user.userId));
    }

    private JSONObject userValue(User user) throws JSONException {
        if (user == null) {
            return fail(4002, "unknown user");
        }
        return ok(null).put("data", String.valueOf(user.totalAsset * valuePerAsset));
    }

    private JSONObject asset(User user) throws JSONException {
        if (user == null) {
            return fail(4002, "unknown user");
        }
        return ok(new JSONObject().put("total_asset", user.totalAsset).put("today_asset", user.todayAsset));
    }

    private JSONObject offerWall(User user, JSONObject request) throws JSONException {
        String wallId = request.optString("offerwall_id");
        if (!offerWallIds.contains(wallId)) {
            return fail(4003, "unknown offerwall_id " + wallId);
        }
        List<String> statuses = Arrays.asList(request.optString("status", "init").split(","));
        int offset = Math.max(0, request.optInt("offset"));
        int count = Math.max(0, request.optInt("count", 10));
        String rtId = "rt" + (++requestCount);
        long now = System.currentTimeMillis();
        List<JSONObject> matching = new ArrayList<>();
        for (long id : advertisers.keySet()) {
            JSONObject advertiser = advertiserFor(user, id, rtId, now);
            if (statuses.contains(advertiser.getString("status"))) {
                matching.add(advertiser);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = offset; i < matching.size() && i < offset + count; i++) {
            page.put(matching.get(i));
        }
        return ok(new JSONObject().put("count", page.length()).put("total_count", matching.size())
                .put("advertisers", page).put("offerwall_id", wallId).put("rt_id", rtId).put("timestamp", now));
    }

    private JSONObject advertiserDetail(User user, JSONObject request) throws JSONException {
        long id = request.optLong("advertiser_id");
        if (!advertisers.containsKey(id)) {
            return fail(4004, "unknown advertiser " + id);
        }
        String rtId = request.optString("rt_id", "rt" + (++requestCount));
        return ok(advertiserFor(user, id, rtId, System.currentTimeMillis()));
    }

    private JSONObject status(User user, JSONObject request) throws JSONException {
        JSONObject status = new JSONObject();
        if (!offerWallIds.contains(request.optString("offerwall_id"))) {
            status.put("can_show", false).put("block_code", 2).put("message", "unknown offerwall");
        } else if (user == null) {
            status.put("can_show", false).put("block_code", 1).put("message", "user not registered");
        } else {
            status.put("can_show", true).put("block_code", 0).put("message", "");
        }
        return ok(status);
    }

    private JSONObject records(User user, JSONObject request) throws JSONException {
        if (user == null) {
            return fail(4002, "unknown user");
        }
        // An empty category (the SDK's plain record request) asks for every category.
        String category = request.optString("category");
        List<String> categories = Arrays.asList((category.isEmpty() ? "install,activate,use_time" : category).split(","));
        int offset = Math.max(0, request.optInt("offset"));
        int count = Math.max(0, request.optInt("count", 20));
        List<JSONObject> finished = new ArrayList<>();
        for (long id : advertisers.keySet()) {
            JSONObject advertiser = advertiserFor(user, id, "record", System.currentTimeMillis());
            JSONArray offers = advertiser.getJSONArray("offers");
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                if ("finished".equals(offer.getString("status")) && categories.contains(offer.getString("category"))) {
                    JSONObject owner = new JSONObject(advertiser.toString());
                    owner.remove("offers");
                    finished.add(new JSONObject(offer.toString()).put("advertiser", owner));
                }
            }
        }
        finished.sort((a, b) -> Long.compare(b.optLong("asset_timestamp_ms"), a.optLong("asset_timestamp_ms")));
        JSONArray page = new JSONArray();
        for (int i = offset; i < finished.size() && i < offset + count; i++) {
            page.put(finished.get(i));
        }
        return ok(new JSONObject().put("count", page.length()).put("total_count", finished.size()).put("offers", page));
    }

    /**
     * The advertiser's postback that a user reached an offer's goal in its app at time (activate
     * offers).
     */
    public synchronized void postback(String partnerUserId, long advertiserId, long offerId, long time) throws JSONException {
        User user = usersByPartner.get(partnerUserId);
        finishOffer(user, new JSONObject().put("advertiser_id", advertiserId).put("offer_id", offerId));
        progressOf(user, offerId).completeTime = time;
    }

    /**
     * The offer-finish report: the offer turns finished and its reward is credited once.
     */
    private JSONObject finishOffer(User user, JSONObject request) throws JSONException {
        if (user == null) {
            return fail(4002, "unknown user");
        }
        long offerId = request.optLong("offer_id");
        Long owner = offerOwner.get(offerId);
        if (owner == null || owner != request.optLong("advertiser_id")) {
            return fail(4005, "unknown offer " + offerId);
        }
        OfferProgress progress = progressOf(user, offerId);
        if (!"finished".equals(progress.status)) {
            JSONObject offer = offerJson(owner, offerId);
            long now = System.currentTimeMillis();
            progress.status = "finished";
            progress.completeTime = now;
            progress.assetTime = now;
            user.totalAsset += offer.optDouble("asset_amount");
            user.todayAsset += offer.optDouble("asset_amount");
            creditTickets(user.partnerUserId, offer.optDouble("asset_amount"));
        }
        count("offer_finish");
        return ok(null);
    }

    /**
     * Posts a reward to the rewards service as tickets of the app user the offer-wall user was
     * registered with; without that service (no "prirato.host") the reward stays here only.
     */
    private static void creditTickets(String appUserId, double amount) throws JSONException {
        String host = System.getProperty("prirato.host", "");
        if (host.isEmpty()) {
            return;
        }
        byte[] body = new JSONObject().put("user_id", appUserId).put("asset_name", "ticket").put("asset_amount", amount)
                .toString().getBytes(StandardCharsets.UTF_8);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "/asset/add").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            connection.getInputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * advertiser_click starts the advertiser's first open offer, offer_click starts that offer.
     */
    private JSONObject offerWallEvents(User user, JSONArray events) throws JSONException {
        if (events == null) {
            return fail(4006, "no events");
        }
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            String name = event.optString("event_name");
            count(name);
            if (user == null) {
                continue;
            }
            long advertiserId = event.optLong("advertiser_id");
            if ("offer_click".equals(name) && offerOwner.containsKey(event.optLong("offer_id"))) {
                start(progressOf(user, event.optLong("offer_id")));
            } else if ("advertiser_click".equals(name) && advertisers.containsKey(advertiserId)) {
                JSONArray offers = advertisers.get(advertiserId).getJSONArray("offers");
                for (int j = 0; j < offers.length(); j++) {
                    OfferProgress progress = progressOf(user, offers.getJSONObject(j).getLong("id"));
                    if (!"finished".equals(progress.status)) {
                        start(progress);
                        break;
                    }
                }
            }
        }
        return ok(null);
    }

    private JSONObject countEvents(JSONArray events) throws JSONException {
        if (events == null) {
            return fail(4006, "no events");
        }
        for (int i = 0; i < events.length(); i++) {
            count(events.getJSONObject(i).optString("event_name"));
        }
        return ok(null);
    }

    private void start(OfferProgress progress) {
        if ("init".equals(progress.status)) {
            progress.status = "ongoing";
        }
    }

    private void count(String name) {
        Integer n = eventCounts.get(name);
        eventCounts.put(name, n == null ? 1 : n + 1);
    }

    private OfferProgress progressOf(User user, long offerId) {
        OfferProgress progress = user.progress.get(offerId);
        if (progress == null) {
            progress = new OfferProgress();
            user.progress.put(offerId, progress);
        }
        return progress;
    }

    private JSONObject offerJson(long advertiserId, long offerId) throws JSONException {
        JSONArray offers = advertisers.get(advertiserId).getJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            if (offers.getJSONObject(i).getLong("id") == offerId) {
                return offers.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A copy of the advertiser with this user's offer statuses; the advertiser is finished when
     * every offer is, ongoing once one has started, else init.
     */
    private JSONObject advertiserFor(User user, long id, String rtId, long now) throws JSONException {
        JSONObject advertiser = new JSONObject(advertisers.get(id).toString());
        JSONArray offers = advertiser.getJSONArray("offers");
        int finished = 0;
        boolean started = false;
        double total = 0;
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            OfferProgress progress = user == null ? null : user.progress.get(offer.getLong("id"));
            String status = progress == null ? "init" : progress.status;
            offer.put("status", status);
            if (progress != null) {
                offer.put("complete_timestamp_ms", progress.completeTime).put("asset_timestamp_ms", progress.assetTime);
            }
            finished += "finished".equals(status) ? 1 : 0;
            started |= !"init".equals(status);
            total += offer.optDouble("asset_amount");
        }
        advertiser.put("status", finished == offers.length() ? "finished" : started ? "ongoing" : "init");
        advertiser.put("total_asset", total).put("rt_id", rtId).put("timestamp", now);
        return advertiser;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", 0).put("message", "ok");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
