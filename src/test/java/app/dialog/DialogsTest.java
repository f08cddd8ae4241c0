/*
 * Drives real dialogs on a Robolectric activity. The detail tests open AdvertiserDetailActivity
 * for an advertiser with no offers and a package that is not installed, then press its help and
 * action buttons. The timing tests advance the main looper's clock in steps. They check that a
 * dismissed progress dialog lingers, that a debounced button ignores a quick second click, and
 * that the toast throttle lets only one toast through per window.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import app.ui.CancelableDialog;
import app.ui.DebouncedClickListener;
import app.ui.ToastThrottle;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.ui.detail.AdvertiserDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dialogs show and close as their callers use them; the click and toast guards hold back repeats. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh, resumed activity for each test hosts the dialogs and supplies their context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdvertiserDetailActivity openDetail() {
        MetaAdvertiser advertiser = new MetaAdvertiser();
        // The advertiser travels as an intent extra, so its fields must be set before the detail
        // activity is built.
        advertiser.packageName = "com.example.notinstalled";
        advertiser.offers = new ArrayList<>();
        Intent open = new Intent(activity, AdvertiserDetailActivity.class)
                .putExtra("advertiser", advertiser).putExtra("from_accepted_task", true);
        return Robolectric.buildActivity(AdvertiserDetailActivity.class, open).setup().get();
    }

    @Test
    public void detailHelpShowsTheTipDialogAndItsButtonClosesIt() {
        AdvertiserDetailActivity detail = openDetail();
        detail.helpButton.performClick();
        ConfirmDialog tip = detail.tipDialog;
        assertTrue(tip.isShowing());
        assertEquals("Tip", tip.titleView.getText().toString());
        assertEquals(View.GONE, tip.leftButton.getVisibility());
        // The tip dialog ignores back; only its right button closes it.
        tip.onBackPressed();
        assertTrue(tip.isShowing());
        tip.rightButton.performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void detailActionWithoutUsageAccessAsksInTheImageDialogAndCancelCloses() {
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Denying the usage-stats app op makes the detail screen show its permission layout and
        // send the action through the ask dialog.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        AdvertiserDetailActivity detail = openDetail();
        assertEquals(View.VISIBLE, detail.permissionLayout.getVisibility());
        detail.actionButton.performClick();
        ImageDialog ask = detail.viewModel.dialog;
        assertTrue(ask.isShowing());
        assertTrue(detail.viewModel.requesting);
        assertEquals("Tip", ask.titleView.getText().toString());
        // The left button cancels: it closes the dialog and clears the requesting flag that the
        // action set on the view model.
        ask.leftButton.performClick();
        assertFalse(ask.isShowing());
        assertFalse(detail.viewModel.requesting);
    }

    @Test
    public void waitingDialogStaysUpForAtLeastOneSecond() {
        ProgressDialog waiting = new ProgressDialog(activity);
        waiting.setTip(R.string.meta_sdk_comm_waiting);
        waiting.show();
        assertEquals("Please wait…", waiting.tipView.getText().toString());
        // The dismiss is deferred. After 500 ms of looper time the dialog is still up, and by 1100
        // ms it has closed, so the hold lies between those bounds.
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
        // Unlike the tip dialog, this spinner closes on back.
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
        // The second immediate click falls inside the debounce window and is dropped. After 300 ms
        // of looper time a click counts again, so the window is at most 300 ms.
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
        // The second toast falls inside the throttle window and is dropped, so only one has been
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // Two seconds of looper time end the window, so the third toast shows and the total
        // becomes two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ToastThrottle.getInstance().showToast(Toast.makeText(activity, "three", Toast.LENGTH_SHORT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
