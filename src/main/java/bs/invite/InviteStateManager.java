/*
 * Lazily created singleton whose LiveData holds the invite-ready flag. The LiveData starts with no
 * value, so observers receive nothing until setReady is first called.
 */
package bs.invite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Whether the invite feature is ready to be offered on the home screen.
 */
public class InviteStateManager {

    public static InviteStateManager instance;

    public final MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();

    public static synchronized InviteStateManager getInstance() {
        if (instance == null) {
            instance = new InviteStateManager();
        }
        return instance;
    }

    public LiveData<Boolean> getReadyLiveData() {
        return readyLiveData;
    }

    public void setReady(boolean ready) {
        // postValue allows calls from any thread; the value reaches observers later on the main
        // thread.
        readyLiveData.postValue(ready);
    }
}
