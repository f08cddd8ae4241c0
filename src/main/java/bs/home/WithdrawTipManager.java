/*
 * Keeps one lazily created LiveData of whether the tip shows, starting at false. refresh
 * recomputes it from the stored attribution and guide flags and from the newbie task state.
 */
package bs.home;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.withdraw.PriraToManager;
import bs.d5.LuckyHealthPrefs;

/**
 * Whether the health tab shows the cash-reward tip banner. It stands for the same offer as the
 * home screen's cash reward guide: shown to a non-organic user who has opened that guide and has
 * not finished the newbie task yet.
 */
public class WithdrawTipManager {

    public static WithdrawTipManager instance;

    public final MutableLiveData<Boolean> showTipLiveData = new MutableLiveData<>(false);

    public static synchronized WithdrawTipManager getInstance() {
        if (instance == null) {
            instance = new WithdrawTipManager();
        }
        return instance;
    }

    public LiveData<Boolean> getShowTipLiveData() {
        return showTipLiveData;
    }

    public void refresh(Context context) {
        // Only a media source equal to "organic", in any case, counts as organic; a null or any
        // other source counts as non-organic.
        boolean organic = "organic".equalsIgnoreCase(LuckyHealthPrefs.instance.getAfMediaSource(context));
        boolean show = !organic
                && LuckyHealthPrefs.instance.getKeyShowNewbieGuide(context)
                && !PriraToManager.getInstance().isNewbieTaskDone();
        // postValue lets refresh run on any thread. Observers get the value later on the main
        // thread, and when several posts arrive in between, only the last is delivered.
        showTipLiveData.postValue(show);
    }
}
