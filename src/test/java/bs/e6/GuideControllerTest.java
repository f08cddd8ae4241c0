/*
 * Shows a guide over a laid-out target through GuideHelper, then taps inside the mask's hole. It
 * expects the target callback first, then the shown listener, and the mask removed from the
 * content view.
 */
package bs.e6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.guide.GuideHelper;

@RunWith(RobolectricTestRunner.class)
public class GuideControllerTest {

    @Test
    public void tapOnTheTargetRunsItsCallbackThenTheDoneListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        View target = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        lp.leftMargin = 300;
        lp.topMargin = 400;
        content.addView(target, lp);
        // Measured and laid out by hand so the target has real bounds before the guide reads them.
        // With margins 300/400 and size 200×100, it spans x 300–500 and y 400–500.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);

        final List<String> calls = new ArrayList<>();
        GuideHelper.showGuideWithCallback(activity, target, new GuideBuilder.OnShownListener() {
            @Override
            public void onShown() {
                calls.add("done");
            }
        }, new GuideBuilder.OnTargetClickListener() {
            @Override
            public void onTargetClick() {
                calls.add("target");
            }
        });
        // The guide adds its mask as the last child of the content view.
        GuideController.MaskView mask = (GuideController.MaskView) content.getChildAt(content.getChildCount() - 1);
        // (350, 450) lies inside the target's bounds; (100, 100) lies outside them.
        assertTrue(mask.hole.contains(350, 450));
        assertFalse(mask.hole.contains(100, 100));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP inside the hole is enough to count as a tap on the target.
        mask.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 350, 450, 0));
        // The order is fixed: the target's callback runs before the listener passed as done.
        assertEquals("[target, done]", calls.toString());
        // Only the target remains; the mask has been removed.
        assertEquals(1, content.getChildCount());
    }
}
