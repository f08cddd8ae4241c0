/*
 * Debounces view clicks. Subclasses put their work in onSafeClick, which runs once and then locks
 * out repeats for 300 ms. Every click, even an ignored one, still goes to ClickTracker.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import bs.tracking.ClickTracker;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public boolean clickInProgress;

    public abstract void onSafeClick(View v);



    // Ignores further clicks until 300 ms after a handled one.
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);

        if (clickInProgress) return;

        clickInProgress = true;
        onSafeClick(v);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickInProgress = false;
            }
        }, 300);
    }
}
