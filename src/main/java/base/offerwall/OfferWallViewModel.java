/*
 * Asks the offer-wall manager for the wall's status and publishes the outcome through two
 * live-data fields that the screen observes. start can run again, as NetworkRetrier does on retry,
 * and each call sends a fresh request. The results are published with postValue, so the listener
 * may be called on any thread.
 */
package base.offerwall;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;

/**
 * State of the SDK's offer-wall screen: whether the wall's server can be reached. start asks for
 * the wall's status; true means the server answered (the error view hides), false that it failed.
 */
public class OfferWallViewModel extends ViewModel {
    public final MutableLiveData<Boolean> networkState = new MutableLiveData<>();
    public final MutableLiveData<MetaOfferWall.Status> statusLiveData = new MutableLiveData<>();

    public LiveData<Boolean> getNetworkErrorState() {
        return networkState;
    }

    public LiveData<MetaOfferWall.Status> getStatusLiveData() {
        return statusLiveData;
    }

    public void start(Activity activity) {
        // Passes the application context rather than the activity into the pending request.
        MetaOfferWallManager.getInstance().requestOfferWallStatus(activity.getApplicationContext(),
                new MetaOfferWallManager.RequestOfferWallStatusListener() {
                    @Override
                    public void onSuccess(MetaOfferWall.Status status) {
                        statusLiveData.postValue(status);
                        networkState.postValue(true);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The last status is left as it was, so an earlier status stays next to
                        // the false state.
                        networkState.postValue(false);
                    }
                });
    }
}
