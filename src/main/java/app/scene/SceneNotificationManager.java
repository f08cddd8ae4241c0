/*
 * Decides which engagement scene, if any, to notify the user about, and posts it as a
 * custom-layout notification. triggerScene moves the work to a thread pool, and handleTrigger
 * builds the scene list from remote config once and, for id 800001, runs checkScenes. checkScenes
 * tries scenes in a fixed priority: coin_reward, then one task scene for non-organic installs,
 * then, after an asynchronous asset query, ticket_change, no_punch and can_punch. Each candidate
 * must pass tryUpdateHabit, which keeps a per-scene daily counter in preferences as JSON. The
 * first candidate that passes is shown and ends the check.
 */
package app.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.config.RemoteConfig;
import app.event.EventReporter;
import app.habit.HabitTaskCard;
import app.notification.LocalNotificationSender;
import bs.d5.ActivityUtils;
import bs.d5.LuckyHealthPrefs;
import bs.offerwall5.LocalPrefs;
import bs.offerwall5.ThreadPoolHelper;
import app.util.DateUtils;
import bs.offerwall5.Logger;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.daily.HabitLocalInfo;
import com.lannera.step.water.reminder.money.sweat.notification.scene.SceneNotification;
import com.lannera.step.water.reminder.money.sweat.notification.scene.ULBroadcastReceiver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneNotificationManager {

    public static final SceneNotificationManager INSTANCE = new SceneNotificationManager();
    /**
     * Set once by init so the broadcast receiver is registered at most once per process.
     */
    public boolean initialized = false;

    /**
     * Null until the first handleTrigger builds it from remote config; after that it is reused and
     * never rebuilt.
     */
    public SceneNotification sceneNotification;

    /**
     * 获取当前实例
     */
    public static SceneNotificationManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取通知信息的文案
     */
    public final String getSceneText(Context context, SceneNotification.Notification sceneNtfy) {
        // Only four scenes have their own text. no_install, no_check, no_withdraw and unknown
        // scenes fall back to the no_punch text. Expects a non-null mScene.
        if (sceneNtfy.mScene.equals("no_punch")) {
            return context.getString(R.string.no_punch_tip);
        }
        else if (sceneNtfy.mScene.equals("can_punch")) {
            return context.getString(R.string.can_punch_tip);
        }
        else if (sceneNtfy.mScene.equals("ticket_change")) {
            return context.getString(R.string.ticket_change_tip);
        }
        else if (sceneNtfy.mScene.equals("coin_reward")) {
            return context.getString(R.string.coin_reward_tip);
        }
        return context.getString(R.string.no_punch_tip);
    }

    /**
     * 获取场景通知显示的图标
     */
    public final int getSceneIcon(SceneNotification.Notification sceneNtfy) {
        // Seven scenes map to their own icon, and anything else gets the no_punch icon. Used only
        // when no remote image was loaded.
        if (sceneNtfy.mScene.equals("no_punch")) {
            return R.drawable.ntfy_nopunch_icon;
        }
        else if (sceneNtfy.mScene.equals("can_punch")) {
            return R.drawable.ntfy_canpunch_icon;
        }
        else if (sceneNtfy.mScene.equals("ticket_change")) {
            return R.drawable.ntfy_ticket_icon;
        }
        else if (sceneNtfy.mScene.equals("no_install")) {
            return R.drawable.ntfy_noinstall_icon;
        }
        else if (sceneNtfy.mScene.equals("no_check")) {
            return R.drawable.ntfy_noselfcheck_icon;
        }
        else if (sceneNtfy.mScene.equals("no_withdraw")) {
            return R.drawable.ntfy_nowithdrawal_icon;
        }
        else if (sceneNtfy.mScene.equals("coin_reward")) {
            return R.drawable.ntfy_coinreward_icon;
        }
        return R.drawable.ntfy_nopunch_icon;
    }

    /**
     * 尝试更新打卡卡片的状态
     */
    public boolean tryUpdateHabit(Context context, final SceneNotification.Notification sceneNtfy) {
        // A null scene, as when the config lacks it, never fires, and neither does a disabled one.
        if (sceneNtfy == null) {
            return false;
        }
        // 场景未开启
        if (sceneNtfy.mStatus == 0) {
            return false;
        }
        String sceneName = sceneNtfy.mScene;
        // Each scene has its own stored record, keyed by scene name, holding a HabitLocalInfo as
        // JSON.
        String sceneHabit = LuckyHealthPrefs.instance.getSceneHabit(context, sceneName);
        long curTime = System.currentTimeMillis();
        // No stored record means the scene is firing for the first time, so today's count starts
        // at 1 and the call returns true.
        if (TextUtils.isEmpty(sceneHabit)) {
            HabitLocalInfo newHabitInfo = new HabitLocalInfo();
            newHabitInfo.mRewardTime = curTime;
            newHabitInfo.mFinishTimes = 1;
            newHabitInfo.mUpdateTime = curTime;
            LuckyHealthPrefs.instance.setSceneHabit(context, sceneName, new Gson().toJson(newHabitInfo));
            return true;
        }
        // 数据不为空, 需要判断是否需要更新, 看是否是同一天
        HabitLocalInfo habitInfo = new Gson().fromJson(sceneHabit, HabitLocalInfo.class);
        // A record from an earlier day is reset, so the daily cap starts over; the interval is not
        // checked in that case.
        if (!DateUtils.isSameDay(habitInfo.mUpdateTime, curTime)) {
            // 不是同一天, 重置数据
            habitInfo.mRewardTime = curTime;
            habitInfo.mFinishTimes = 1;
            habitInfo.mUpdateTime = curTime;
            LuckyHealthPrefs.instance.setSceneHabit(context, sceneName, new Gson().toJson(habitInfo));
            return true;
        }
        else {
            // On the same day, the scene fires only after mInternal milliseconds have passed since
            // the last firing and while the count is below mMaxTimes, where -1 means no cap. For
            // example, with mInternal 3600000, last firing 10:00, max 3 and count 2: at 10:30 it
            // returns false; at 11:01 the count becomes 3 and it returns true; any later try that
            // day returns false.
            if (curTime > habitInfo.mRewardTime + sceneNtfy.mInternal) {
                if (sceneNtfy.mMaxTimes == -1 || habitInfo.mFinishTimes < sceneNtfy.mMaxTimes) {
                    habitInfo.mRewardTime = curTime;
                    habitInfo.mFinishTimes += 1;
                    habitInfo.mUpdateTime = curTime;
                    LuckyHealthPrefs.instance.setSceneHabit(context, sceneName, new Gson().toJson(habitInfo));
                    return true;
                }
            }
            return false;
        }
    }

    public void triggerScene(final Context context, final int notificationId) {
        Logger.debug("SceneNotificationManager", "triggerScene, notificationId: " + notificationId);
        // Moves the check off the caller's thread; the Glide load in postNotification blocks until
        // the image arrives.
        ThreadPoolHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                handleTrigger(context, notificationId);
            }
        });
    }

    public final void handleTrigger(final Context context, int notificationId) {
        // Built once from the remote config's scene data, so later config changes are not picked
        // up by this instance.
        if (sceneNotification == null) {
            sceneNotification = new SceneNotification(RemoteConfig.getInstance().getSceneNtfy());
        }
        // Other ids do nothing beyond the lazy build above.
        if (notificationId == 800001) {
            checkScenes(context);
        }
    }

    public final void showNotification(Context context, SceneNotification.Notification sceneNtfy) {
        postNotification(context, sceneNtfy);
    }

    public final void checkScenes(final Context context) {
        // 没有登录的情况
        if (TextUtils.isEmpty(LuckyHealthPrefs.instance.getUserInfo(context))) {
            return;
        }
        // 放最高优先级, 别的信息不检测了
        if (tryCoinReward(context)) {
            return;
        }
        /**
         * 同步处理
         */
        // 检测任务系列: no_install, no_check, no_withdraw
        String mediaSource = LuckyHealthPrefs.instance.getAfMediaSource(context);
        SceneNotification.Notification taskNtfy = null;
        // Task scenes apply only to non-organic installs. At most one is picked, by the first
        // unmet offer step, in the order no_install, no_check, no_withdraw. getAfMediaSource must
        // return non-null.
        if (!mediaSource.toLowerCase().equals("organic")) {
            if (!LocalPrefs.INSTANCE.isOfferFinished(context)) {
                taskNtfy = sceneNotification.findByScene("no_install");
            }
            else if (!LocalPrefs.INSTANCE.isOfferSelfChecked(context)) {
                taskNtfy = sceneNotification.findByScene("no_check");
            }
            else if (!LuckyHealthPrefs.instance.getFinishNewbieWithdraw10(context) &&
                LocalPrefs.INSTANCE.isOfferRewarded(context)) {
                taskNtfy = sceneNotification.findByScene("no_withdraw");
            }
        }
        // If the task scene is missing, disabled or throttled, checking goes on to the asset-based
        // scenes.
        if (taskNtfy != null && tryUpdateHabit(context, taskNtfy)) {
            showNotification(context, taskNtfy);
            return;
        }
        // 场景检测, no_punch, can_punch, ticket_change
        PriraToManager.getInstance().queryAssetInfo(new ResultCallback<NormalAssetsInfo>() {
            @Override
            public void onSuccess(NormalAssetsInfo assetsInfo) {
                SceneNotification.Notification ticketNtfy = null;
                if (assetsInfo != null) {
                    List<NormalAssetStock> assetList = assetsInfo.getAssetStockList();
                    if (assetList != null && assetList.size() > 0) {
                        for (NormalAssetStock stock : assetList) {
                            // The first ticket stock above the last stored amount selects
                            // ticket_change, with mExtra set to the gain: 12 now against 9 stored
                            // gives 3. The amount is truncated to int.
                            if (stock.getAssetName().equals("ticket")) {
                                int assetAmount = (int)stock.getAssetAmount();
                                int curTicket = LuckyHealthPrefs.instance.getTicketAmountLastTime(context);
                                if (assetAmount > curTicket) {
                                    ticketNtfy = sceneNotification.findByScene("ticket_change");
                                    // The config may have no ticket_change scene.
                                    if (ticketNtfy != null) {
                                        ticketNtfy.mExtra = assetAmount - curTicket;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // ticketNtfy may still be null here; tryUpdateHabit rejects null, so the chain
                // moves on.
                if (tryUpdateHabit(context, ticketNtfy)) {
                    showNotification(context, ticketNtfy);
                    return;
                }
                SceneNotification.Notification noPunch = null;
                long curTime = ActivityUtils.ActivityTimer.getRewardTime(context);
                // no_punch applies only when the last reward time is not today.
                if (!DateUtils.isSameDay(curTime, System.currentTimeMillis())) {
                    noPunch = sceneNotification.findByScene("no_punch");
                }
                if (tryUpdateHabit(context, noPunch)) {
                    showNotification(context, noPunch);
                    return;
                }
                // 检测can punch, 备选场景汇总到一起
                List<HabitTaskCard> mHabitList = new ArrayList<>();
                mHabitList.add(new HabitTaskCard(context, "hand-washing", context.getString(R.string.task_washing)));
                mHabitList.add(new HabitTaskCard(context, "eat-meal", context.getString(R.string.task_eating)));
                mHabitList.add(new HabitTaskCard(context, "watch-news", context.getString(R.string.task_watching)));
                mHabitList.add(new HabitTaskCard(context, "stand", context.getString(R.string.task_standing)));
                mHabitList.add(new HabitTaskCard(context, "sport", context.getString(R.string.task_sport)));
                mHabitList.add(new HabitTaskCard(context, "relax-eyes", context.getString(R.string.task_relax)));
                mHabitList.add(new HabitTaskCard(context, "toilet", context.getString(R.string.task_toilet)));
                mHabitList.add(new HabitTaskCard(context, "cheer-up", context.getString(R.string.task_cheer)));
                mHabitList.add(new HabitTaskCard(context, "reading", context.getString(R.string.task_reading)));
                mHabitList.add(new HabitTaskCard(context, "play-game", context.getString(R.string.task_game)));
                SceneNotification.Notification canpunchNtfy = null;
                // Any card whose getCount returns 2 selects can_punch; the card list is rebuilt on
                // every check.
                for (HabitTaskCard card : mHabitList) {
                    // 有可打卡的任务
                    if (card.getCount() == 2) {
                        canpunchNtfy = sceneNotification.findByScene("can_punch");
                        break;
                    }
                }
                if (tryUpdateHabit(context, canpunchNtfy)) {
                    showNotification(context, canpunchNtfy);
                    return;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    public final boolean tryCoinReward(final Context context) {
        long curTime = System.currentTimeMillis();
        // Skips coin_reward on any day the home page has already been opened.
        if (DateUtils.isSameDay(curTime, LuckyHealthPrefs.instance.getHomePageInvokeToday(context))) {
            return false;
        }
        // Before the first handleTrigger there is no scene list to search.
        if (sceneNotification == null) {
            return false;
        }
        SceneNotification.Notification coinRewardNtfy = sceneNotification.findByScene("coin_reward");
        // A true result makes checkScenes stop, so this scene outranks every other.
        if (tryUpdateHabit(context, coinRewardNtfy)) {
            showNotification(context, coinRewardNtfy);
            return true;
        }
        return false;
    }

    /**
     * build notification and send out notification.
     */
    public final void postNotification(Context context, SceneNotification.Notification sceneNtfy) {
        final Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        intent.putExtra("notify_scene", sceneNtfy.mScene);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // notify_scene extra each time, so a tap opens HomeActivity with the latest scene.
        final PendingIntent mainIntent = PendingIntent.getActivity(
            context, 800001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap asset = null;
        try {
            if (!TextUtils.isEmpty(sceneNtfy.mImgUrl)) {
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                builder.load(sceneNtfy.mImgUrl);
                // Integer.MIN_VALUE is Glide's original-size marker. get blocks until the bitmap
                // loads or fails, and any failure leaves asset null.
                asset = builder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            }
        } catch (Exception | Error e) {
            Logger.error("SceneNotificationManager", "Glide load bitmap error");
            e.printStackTrace();
        }
        RemoteViews contentView = new RemoteViews(
            context.getPackageName(), R.layout.home_notification_remote);
        // A loaded remote image takes precedence over the bundled scene icon.
        if (asset != null) {
            contentView.setImageViewBitmap(R.id.notification_icon, asset);
        }
        else {
            contentView.setImageViewResource(R.id.notification_icon, getSceneIcon(sceneNtfy));
        }
        // The remote description takes precedence; an empty one falls back to the built-in scene
        // text.
        String notifyText = TextUtils.isEmpty(sceneNtfy.mDesc) ? getSceneText(context, sceneNtfy) : sceneNtfy.mDesc;
        contentView.setTextViewText(R.id.notification_text, notifyText);
        // Send notification with scene information
        LocalNotificationSender.getInstance(context).sendNotification(
            800001, 0L, contentView, notifyText, "", mainIntent);
        // Report event
        EventReporter.reportNotificationSend(context, sceneNtfy.mScene);
    }

    /**
     * Manager init
     */
    public synchronized void init(final Context context) {
        // synchronized plus this flag stop concurrent or repeated calls from registering the
        // receiver twice.
        if (initialized) {
            Logger.debug("SceneNotificationManager", "has init");
            return;
        }
        Logger.debug("SceneNotificationManager", "init");
        initialized = true;
        ULBroadcastReceiver.register(context);
    }
}
