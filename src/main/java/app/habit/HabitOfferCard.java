/*
 * Drives one card for the daily offer-wall install task and switches its views among the states
 * returned by MissionTracker.getState. State 1 means no qualifying install is known today, 2 means
 * an install was seen today and the reward can be claimed, and 3 means the reward was already
 * claimed today. initView loads the "offerwall" HabitConfig and subscribes to two LiveData
 * streams, ongoing advertisers and the reward time, and both paths end in refreshView. bindView
 * must supply the card's layout before anything is drawn, because refreshView and setProgressText
 * read every view from rootView. Clicks in state 1 open OfferWallTaskDialog, and clicks in state 2
 * call MissionTracker.completeTask and redraw when it answers.
 */
package app.habit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;
import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;

import java.util.ArrayList;
import java.util.List;

import bs.tracking.ClickTracker;
import app.event.EventReporter;
import app.offerwall4.OfferwallViewModel;
import bs.d5.ActivityUtils;
import bs.d5.FitGiftPushPrefs;
import bs.stats.StatsReporter;
import app.ui.CancelableDialog;
import app.ui.DebouncedClickListener;
import app.ui.ToastThrottle;
import bs.offerwall5.DensityUtil;
import app.util.DateUtils;
import bs.offerwall5.NumberUtil;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import bs.app.ActivityHolder;
import bs.offerwall2.EligibilityChecker;

public class HabitOfferCard extends Counter {
    private String title;

    /**
     * Denominator of the progress text. setProgressText shows 0 or 1 out of this, so with the
     * default of 1 the card reads (0/1) or (1/1).
     */
    private int taskCount = 1;

    private Context context;

    private HabitConfig config;

    /**
     * Set by bindView. It stays null until then, and refreshView returns early while it is null.
     */
    private View rootView;

    /**
     * Loading dialog for the claim request in state 2. It is created on the first click and reused
     * by later clicks.
     */
    private CancelableDialog taskDialog;

    public HabitOfferCard(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
        // Runs before any view is bound, so observer callbacks that reach refreshView return early
        // until bindView supplies rootView.
        initView();
    }

    private void initView() {
        // May be null when the cache has no offerwall entry yet; bindView tries again in that
        // case.
        config = HabitConfigCache.getInstance().getConfig("offerwall");
        // The initial count follows the state: 0 only for state 3, 4 otherwise. Reading the state
        // here also starts the remote load of the reward time if it has not been fetched yet.
        int state = MissionTracker.getInstance().getState(context);
        if(state == 1) {
            setCount(4);
        } else if(state == 2) {
            setCount(4);
        } else if(state == 3) {
            setCount(0);
        } else {
            setCount(4);
        }
        // The observers are tied to the current activity's lifecycle. They are registered only
        // when that activity is an AppCompatActivity; otherwise the card receives no live updates.
        if(ActivityHolder.getCurrentActivity() instanceof AppCompatActivity) {
            OfferwallViewModel.getInstance().getOngoingLiveData().observe((AppCompatActivity) ActivityHolder.getCurrentActivity(), new Observer<List<MetaAdvertiser>>() {
                @Override
                public void onChanged(List<MetaAdvertiser> metaAdvertisers) {
                    checkAdvertisers(metaAdvertisers);
                }
            });
            MissionTracker.getInstance().getRewardTimeLive().observe((AppCompatActivity) ActivityHolder.getCurrentActivity(), new Observer<Long>() {
                @Override
                public void onChanged(Long aLong) {
                    refreshView();
                }
            });
        }
    }

    /**
     * Iterates over a copy of the delivered list, and checks only the first offer of each
     * advertiser. The first active advertiser whose offer's asset time lies between today's start
     * and DateUtils.getDaysAgoMillis(-1) marks the task as shown, reports the install event,
     * redraws the card and ends the scan. Empty lists and advertisers without offers change
     * nothing.
     */
    private void checkAdvertisers(List<MetaAdvertiser> metaAdvertisers) {
        List<MetaAdvertiser> list = new ArrayList<>(metaAdvertisers);
        for(MetaAdvertiser advertiser : list) {
            List<MetaOffer> offers = advertiser.getOfferList();
            if(offers != null && offers.size() > 0) {
                MetaOffer offer = offers.get(0);
                if(advertiser.hasActive() && offer.getAssetTime() >= DateUtils.getTodayStartMillis() && offer.getAssetTime() <= DateUtils.getDaysAgoMillis(-1)) {
                    MissionTracker.getInstance().updateShowState(context, offer.getAssetTime());
                    // The 1 or 0 argument records whether the doubled-reward condition holds; the
                    // same pattern repeats for the other events below.
                    if (EligibilityChecker.isDoubleLimited(context)) {
                        EventReporter.reportOfferWallDailyInstalled(context, 1);
                    } else {
                        EventReporter.reportOfferWallDailyInstalled(context, 0);
                    }
                    refreshView();
                    return;
                }
            }
        }
    }

    /**
     * Both guards are needed because observers can fire before bindView runs or while no config is
     * loaded; in either case nothing is drawn.
     */
    private void refreshView() {
        if (rootView == null) {
            return;
        }
        if (config == null) {
            return;
        }
        // The state is read fresh on every call, so it reflects changes made by updateShowState
        // and completeTask.
        int state = MissionTracker.getInstance().getState(context);
        if(state == 1) {
            rootView.findViewById(R.id.state).setVisibility(View.GONE);
            View goToReward = rootView.findViewById(R.id.reward_go);
            goToReward.setVisibility(View.VISIBLE);
            goToReward.setBackgroundResource(R.drawable.offer_wall_reward_needinstall);
            // The shown reward is doubled when EligibilityChecker.isDoubleLimited holds. For
            // example, an mReward of 500 displays as "+" followed by formatNumber(1000).
            if (EligibilityChecker.isDoubleLimited(context)) {
                ((TextView)rootView.findViewById(R.id.reward_num)).setText("+" + NumberUtil.formatNumber(config.mReward * 2));
                EventReporter.reportOfferWallPunchShow(context, 1);
            } else {
                ((TextView) rootView.findViewById(R.id.reward_num)).setText("+" + NumberUtil.formatNumber(config.mReward));
                EventReporter.reportOfferWallPunchShow(context, 0);
            }
            rootView.findViewById(R.id.red_point).startAnimation(createShakeAnimation(6));
            goToReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // A new dialog is built on each click. Confirm sends the user to the
                    // offer-wall screen, and cancel redraws the card.
                    OfferWallTaskDialog dialog = new OfferWallTaskDialog(ActivityHolder.getCurrentActivity());
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            // On HomeActivity only the tab changes; otherwise the current activity
                            // is closed and HomeActivity is started on the offer_wall fragment.
                            if(ActivityHolder.getCurrentActivity() instanceof HomeActivity) {
                                ActivityHolder.getHomeActivity().selectTab(R.id.task_unaccepted_layout);
                            } else {
                                ActivityHolder.getCurrentActivity().finish();
                                HomeActivity.startHomeWithFragment(context, "offer_wall");
                            }
                            if (EligibilityChecker.isDoubleLimited(context)) {
                                EventReporter.reportOfferWallGoFinish(context, 1);
                            } else {
                                EventReporter.reportOfferWallGoFinish(context, 0);
                            }
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            refreshView();
                        }
                    });
                    dialog.show();

                    // The stored timestamp limits this stats event to once per calendar day. The
                    // same check-then-store pattern guards the other daily events further down.
                    if(!DateUtils.isSameDay(FitGiftPushPrefs.instance.getPushActiveNotFinish(context), System.currentTimeMillis())){
                        FitGiftPushPrefs.instance.setPushActiveNotFinish(context, System.currentTimeMillis());
                        StatsReporter.reportEvent("p_punchactive_click",0);
                    }
                }
            });
            rootView.findViewById(R.id.primary_layout).setVisibility(View.GONE);
            setCount(4);
        } else if(state == 2) {
            rootView.findViewById(R.id.state).setVisibility(View.GONE);
            View goToReward = rootView.findViewById(R.id.reward_go);
            goToReward.setVisibility(View.VISIBLE);
            goToReward.setBackgroundResource(R.drawable.offer_wall_reward_ready);
            if (EligibilityChecker.isDoubleLimited(context)) {
                ((TextView)goToReward.findViewById(R.id.reward_num)).setText("+" + NumberUtil.formatNumber(config.mReward * 2));
            } else {
                ((TextView)goToReward.findViewById(R.id.reward_num)).setText("+" + NumberUtil.formatNumber(config.mReward));
            }
            rootView.findViewById(R.id.red_point).startAnimation(createShakeAnimation(6));
            // Debounced so that quick repeated taps do not send several claim requests.
            goToReward.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (taskDialog == null) {
                        taskDialog = new CancelableDialog(ActivityHolder.getCurrentActivity());
                    }
                    taskDialog.show();
                    // The task id depends on the doubled-reward condition; both ids come from the
                    // same config.
                    String taskId = config.task_id;
                    if (EligibilityChecker.isDoubleLimited(context)) {
                        taskId = config.double_task_id;
                    }
                    // Both outcomes post the dialog dismissal and the redraw to MainThreadHandler
                    // before touching views. The redraw then reads whatever state the tracker
                    // holds after the claim.
                    MissionTracker.getInstance().completeTask(context, taskId, new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {

                            if(!DateUtils.isSameDay(FitGiftPushPrefs.instance.getPushActiveRewarded(context), System.currentTimeMillis())){
                                FitGiftPushPrefs.instance.setPushActiveRewarded(context, System.currentTimeMillis());
                                StatsReporter.reportEvent("p_punchactive_taskfinish",1);
                            }

                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(taskDialog != null && taskDialog.isShowing()) {
                                        taskDialog.dismiss();
                                    }
                                    refreshView();
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String error) {
                            MainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(taskDialog != null && taskDialog.isShowing()) {
                                        taskDialog.dismiss();
                                    }
                                    refreshView();
                                }
                            });
                        }
                    });
                    // On the first claim click of a day, the day is stored and primary_layout is
                    // hidden. The check after this listener keeps it hidden for the rest of that
                    // day.
                    if(!DateUtils.isSameDay(ActivityUtils.ActivityTimer.getOfferClickTime(context), System.currentTimeMillis())) {
                        ActivityUtils.ActivityTimer.setOfferClickTime(context, System.currentTimeMillis());
                        rootView.findViewById(R.id.primary_layout).setVisibility(View.GONE);
                    }
                }
            });
            // In state 2, primary_layout is visible only until the first claim click of the day.
            if(DateUtils.isSameDay(ActivityUtils.ActivityTimer.getOfferClickTime(context), System.currentTimeMillis())) {
                rootView.findViewById(R.id.primary_layout).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.primary_layout).setVisibility(View.VISIBLE);
            }
            if(!DateUtils.isSameDay(FitGiftPushPrefs.instance.getPushActiveFinish(context), System.currentTimeMillis())){
                FitGiftPushPrefs.instance.setPushActiveFinish(context, System.currentTimeMillis());
                StatsReporter.reportEvent("p_punchactive_click",1);
            }
            if(!DateUtils.isSameDay(FitGiftPushPrefs.instance.getPushActiveNotReward(context), System.currentTimeMillis())){
                FitGiftPushPrefs.instance.setPushActiveNotReward(context, System.currentTimeMillis());
                StatsReporter.reportEvent("p_punchactive_taskfinish",0);
            }
            if (EligibilityChecker.isDoubleLimited(context)) {
                EventReporter.reportOfferWallDailyInstallReady(context, 1);
            } else {
                EventReporter.reportOfferWallDailyInstallReady(context, 0);
            }
            setCount(4);
        } else if(state == 3) {
            // When the reward was already claimed today, the status view replaces the claim
            // button, and clicking it only shows a toast.
            rootView.findViewById(R.id.state).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.reward_go).setVisibility(View.GONE);
            rootView.findViewById(R.id.state).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.token_already_done, Toast.LENGTH_SHORT));
                }
            });
            if (rootView.findViewById(R.id.primary_layout).getVisibility() == View.VISIBLE) {
                rootView.findViewById(R.id.primary_layout).setVisibility(View.GONE);
            }
            setCount(0);
        }
        // Progress is 0 in state 1 and 1 in states 2 and 3, so with taskCount 1 the title ends in
        // (0/1) or (1/1).
        setProgressText(state == 1 ? 0 : 1);
    }

    /**
     * Rotates between -5 and 5 degrees about the view's center. CycleInterpolator makes the angle
     * swing cycles times per 2-second run, and a repeat count of 2 gives three runs. With cycles 6
     * that is 18 swings over 6 seconds, about 333 ms each.
     */
    private static Animation createShakeAnimation(int cycles) {
        Animation shakeAnimation = new RotateAnimation(-5, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setInterpolator(new CycleInterpolator(cycles)); // 摇摆效果
        shakeAnimation.setRepeatCount(2);
        shakeAnimation.setDuration(2000); // 2秒动画时间
        return shakeAnimation;
    }

    /**
     * Must be called before the card shows anything. If config was missing at construction,
     * initView runs again, and that also registers both observers again.
     */
    public void bindView(View rootView) {
        this.rootView = rootView;
        if(config == null) {
            initView();
        }
        // When there is still no config, the state logic is skipped. The card shows a placeholder
        // reward of "+ ???", and a click anywhere on it only shows the network toast.
        if(config == null) {
            this.rootView.findViewById(R.id.state).setVisibility(View.GONE);
            View goToReward = this.rootView.findViewById(R.id.reward_go);
            goToReward.setVisibility(View.VISIBLE);
            goToReward.setBackgroundResource(R.drawable.offer_wall_reward_needinstall);
            ((TextView)this.rootView.findViewById(R.id.reward_num)).setText("+ ???");
            this.rootView.findViewById(R.id.red_point).startAnimation(createShakeAnimation(6));
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    ToastThrottle.getInstance().showToast(Toast.makeText(context, R.string.network_unstable, Toast.LENGTH_SHORT));
                }
            });
        } else {
            refreshView();
        }
    }

    /**
     * For title "Daily", progress 1 and taskCount 1, this builds "Daily (1/1)". indexOf finds the
     * count at index 6, so characters 6 to 11 get the progress color and a 12 dp size. If the
     * title itself contains the same count text, indexOf picks that earlier match. rootView must
     * already be set.
     */
    public void setProgressText(int progress) {
        String count = "("+ progress +"/"+ taskCount +")";
        String progressText = title + " " +count;
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(progressText);
        int countIndex = progressText.indexOf(count);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.progress)), countIndex, countIndex + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 12)), countIndex, countIndex + count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) rootView.findViewById(R.id.desc)).setText(ss);
    }

}
