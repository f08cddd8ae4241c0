/*
 * Close button for the web page screen: the tap is tracked, then the Activity finishes.
 */
package bs.webopen;

import android.app.Activity;
import android.view.View;

import bs.tracking.ClickTracker;

/**
 * The web page screen's close button: closes the screen.
 */
public class CloseClickListener implements View.OnClickListener {

    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before finish so the click is recorded while the screen still exists.
        ClickTracker.trackClick(v);
        activity.finish();
    }
}
