/*
 * Reruns the status request on the activity's existing OfferWallViewModel; an activity that is not
 * a view-model store owner is ignored without effect.
 */
package base.util;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import base.offerwall.OfferWallViewModel;

/**
 * Tap on the network-error view: the screen's view model asks the server again.
 */
public class NetworkRetrier {

    public static void retry(Activity activity) {
        if (activity instanceof ViewModelStoreOwner) {
            new ViewModelProvider((ViewModelStoreOwner) activity).get(OfferWallViewModel.class).start(activity);
        }
    }
}
