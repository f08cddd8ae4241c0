package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.ui.CancelableDialog;
import app.ui.DebouncedClickListener;
import app.ui.ToastThrottle;

import com.app.meta.sdk.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J40: the dialogs show and close as their callers use them; the click and toast guards hold back repeats. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tipDialogShowsItsTitleAndClosesFromItsButton() {
        // as AdvertiserDetailActivity.showTipDialog builds it
        final ConfirmDialog tip = new ConfirmDialog(activity);
        tip.setTitleText(R.string.meta_sdk_common_tip);
        tip.setMessage("Open the app and play for 3 minutes.");
        tip.setMarginDp(20);
        tip.setRightText(R.string.meta_sdk_comm_sure);
        tip.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                tip.dismiss();
            }
        });
        tip.show();
        assertEquals("Tip", tip.titleView.getText().toString());
        assertEquals(View.GONE, tip.leftButton.getVisibility());
        tip.onBackPressed();
        assertTrue(tip.isShowing());
        tip.rightButton.performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void imageDialogShowsItsTitleAndAnswersBothButtons() {
        final ImageDialog dialog = new ImageDialog(activity);
        final AtomicInteger left = new AtomicInteger();
        dialog.setTitleText(R.string.meta_sdk_common_tip);
        dialog.setLeftText(R.string.meta_sdk_comm_cancel);
        dialog.setRightText(R.string.meta_sdk_comm_sure);
        dialog.setCallback(new ImageDialog.Callback() {
            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                left.incrementAndGet();
                dialog.dismiss();
            }
        });
        dialog.show();
        assertEquals("Tip", dialog.titleView.getText().toString());
        dialog.leftButton.performClick();
        assertEquals(1, left.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void waitingDialogStaysUpForAtLeastOneSecond() {
        ProgressDialog waiting = new ProgressDialog(activity);
        waiting.setTip(R.string.meta_sdk_comm_waiting);
        waiting.show();
        assertEquals("Please wait…", waiting.tipView.getText().toString());
        waiting.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(waiting.isShowing());
    }

    @Test
    public void spinnerClosesOnBack() {
        CancelableDialog spinner = new CancelableDialog(activity);
        spinner.show();
        assertTrue(spinner.isShowing());
        spinner.onBackPressed();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void repeatedClicksAndToastsAreHeldBack() {
        final AtomicInteger clicks = new AtomicInteger();
        View button = new View(activity);
        button.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                clicks.incrementAndGet();
            }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, clicks.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        button.performClick();
        assertEquals(2, clicks.get());

        // The throttle is process-wide; a reset still pending from an earlier test died with its looper.
        ToastThrottle.getInstance().throttled = false;
        ToastThrottle.getInstance().showToast(Toast.makeText(activity, "one", Toast.LENGTH_SHORT));
        shadowOf(Looper.getMainLooper()).idle();
        ToastThrottle.getInstance().showToast(Toast.makeText(activity, "two", Toast.LENGTH_SHORT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ToastThrottle.getInstance().showToast(Toast.makeText(activity, "three", Toast.LENGTH_SHORT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
