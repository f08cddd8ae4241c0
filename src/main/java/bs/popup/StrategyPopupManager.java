package bs.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bs.strategy.StrategyInfo;

/**
 * Holds the current strategy popup and shows it as a dialog over the home screen, at most once per
 * strategy id while the app runs.
 */
public class StrategyPopupManager {

    public static StrategyPopupManager instance;

    public final MutableLiveData<StrategyInfo> strategyLiveData = new MutableLiveData<>();
    public StrategyInfo strategy;
    public Activity activity;
    public AlertDialog dialog;
    public String shownId;

    public static synchronized StrategyPopupManager getInstance() {
        if (instance == null) {
            instance = new StrategyPopupManager();
        }
        return instance;
    }

    public LiveData<StrategyInfo> getStrategyLiveData() {
        return strategyLiveData;
    }

    public void setStrategy(Activity activity, StrategyInfo strategy) {
        this.activity = activity;
        this.strategy = strategy;
    }

    public boolean canShow(Activity activity, StrategyInfo strategy) {
        return activity != null && !activity.isFinishing() && strategy != null
                && !TextUtils.isEmpty(strategy.mContent)
                && (strategy.mId == null || !strategy.mId.equals(shownId));
    }

    public void show(Context context) {
        if (strategy == null || activity == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        shownId = strategy.mId;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(strategy.mTitle)
                .setMessage(strategy.mContent)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
