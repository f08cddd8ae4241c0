/*
 * Singleton exposing two LiveData booleans: a unit preference mirrored from LuckyHealthPrefs and a
 * flag kept only in memory. Writers use postValue, so updates may come from any thread and reach
 * observers later on the main thread, with quick successive posts possibly collapsed to the last
 * one.
 */
package bs.app;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bs.d5.LuckyHealthPrefs;

public class AppStateManager {

    public static AppStateManager instance;

    public MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();

    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    public LiveData<Boolean> getFlagLiveData() {
        return flagLiveData;
    }

    public void refreshState(Context context) {
        boolean state = LuckyHealthPrefs.instance.getUseUnitCmKg(context);
        stateLiveData.postValue(state);
    }

    /**
     * Persists before posting, so a later refreshState reads back the same value.
     */
    public void saveState(Context context, boolean state) {
        LuckyHealthPrefs.instance.setUseUnitCmKg(context, state);
        stateLiveData.postValue(state);
    }

    public void setFlag(boolean flag) {
        flagLiveData.postValue(flag);
    }

    public LiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }
}
