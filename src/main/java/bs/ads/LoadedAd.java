/*
 * Single-method contract: show the ready ad over the given activity.
 */
package bs.ads;

import android.app.Activity;

/**
 * An ad loaded for one placement, ready to be shown.
 */
public interface LoadedAd {
    void show(Activity activity);
}
