/*
 * Holds one process-wide model that owns the current RewardDialog and the daily showing rule.
 * showDialogIfNeeded compares the saved show time with now. If it is not the same day, it builds
 * and shows the dialog on the main thread over the current activity. updateLimitState refreshes
 * the cached flag that EligibilityChecker.isDoubleLimited returns.
 */
package bs.offerwall2;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import bs.app.ActivityHolder;
import app.util.DateUtils;
import bs.adcore.MainThreadHandler;
import bs.offer.OfferSummary;

public class RewardDialogViewModel extends ViewModel {


    public RewardDialog dialog;
    public static RewardDialogViewModel instance;

    /**
     * Lazily creates the shared instance, checking again inside the lock so that two racing
     * callers build only one.
     */
    public static RewardDialogViewModel getInstance() {
        if (instance == null) {
            synchronized (RewardDialogViewModel.class) {
                if (instance == null) {
                    instance = new RewardDialogViewModel();
                }
            }
        }
        return instance;
    }

    public boolean isEligible(Context context, OfferSummary summary) {

        if (!EligibilityChecker.checkEligibility(context, summary)) {
            return false;
        }

        return true;
    }

    public void dismissDialog() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread and guarded, so calling it with no dialog, or with a
                // hidden one, does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     *限时双倍奖励弹窗规则：每天首次弹出（当天未展示过时才展示）
     * @param context
     */
    public void showDialogIfNeeded(Context context) {

        long currentTime = System.currentTimeMillis();
        long lastTime = PrefStore.instance.getTodayShowTime(context);
        boolean hasShownToday = DateUtils.isSameDay(currentTime, lastTime);

        if (!hasShownToday ) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A dialog already on screen is kept. The show time is saved only when a
                    // button is tapped, so repeated calls on the same day can reach this point.
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    dialog = new RewardDialog(ActivityHolder.getCurrentActivity());
                    dialog.show();
                }
            });
        }
    }

    /**
     * 把是否达到限时双倍条件缓存
     * @param context
     */
    public void updateLimitState(Context context, OfferSummary summary) {
        if (EligibilityChecker.checkEligibility(context, summary)) {
            PrefStore.instance.setLimitTimeDoubled(context, /* isEligible = */ true);
        }else {
            PrefStore.instance.setLimitTimeDoubled(context, /* isEligible = */ false);
        }
    }
}
