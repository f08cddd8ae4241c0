/*
 * Shows the details of one advertiser passed in the launching intent, as a list with an action
 * button, a bottom tip and a usage-permission banner, and keeps them current while offers change.
 * Pending refreshes are counted in waitCount. Each resume or offer-wall status event raises the
 * count and shows the waiting dialog, and refreshOfferStatus lowers it and asks the view model to
 * refresh. The view model's advertiser LiveData observer then redraws the list and button, and it
 * closes the dialog only when the count is zero and the view model reports no pending requests.
 * The status listener is registered in onCreate and removed in onDestroy.
 */
package com.app.meta.sdk.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.usage.UsageManager;
import app.offerwall.detail.AdvertiserDetailAdapter;
import app.offerwall.detail.TaskDetailViewModel;
import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;
import bs.tracking.ClickTracker;
import bs.util.InstallChecker;
import bs.offerwall5.Logger;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.api.permission.MetaPermissionManager;

import java.util.concurrent.atomic.AtomicInteger;

public class AdvertiserDetailActivity extends AppCompatActivity {

    /**
     * Refreshes scheduled but not yet sent. Example: a later resume raises it from 0 to 1, so an
     * observer update that arrives in the next two seconds leaves the dialog up, and the delayed
     * refreshOfferStatus brings it back to 0.
     */
    public AtomicInteger waitCount = new AtomicInteger();
    /**
     * The first onResume after onCreate skips the waiting dialog because onCreate has already
     * decided whether to show it; every later resume shows it.
     */
    public boolean firstResume = true;


    /**
     * Same as launch with the accepted-task flag false.
     */
    public static void open(Context context, MetaAdvertiser advertiser) {
        launch(context, advertiser, false);
    }

    /**
     * The advertiser travels as a Serializable extra, matching the getSerializableExtra read in
     * onCreate.
     */
    public static void launch(Context context, MetaAdvertiser advertiser, boolean fromAcceptedTask) {
        Intent intent = new Intent(context, AdvertiserDetailActivity.class);
        intent.putExtra("advertiser", advertiser);
        intent.putExtra("from_accepted_task", fromAcceptedTask);
        context.startActivity(intent);
    }

    public static void launchFromAcceptedTask(Context context, MetaAdvertiser advertiser) {
        launch(context, advertiser, true);
    }

    public ImageView closeButton;
    public ImageView helpButton;
    public View permissionLayout;
    public RecyclerView recyclerView;
    public AdvertiserDetailAdapter adapter;
    public TextView actionButton;
    public TextView tipView;

    /**
     * Built once in onCreate with the host app's name and reused by the tip dialog.
     */
    public String helpText;
    /**
     * Created on first use and reused, so repeated show calls never stack a second progress
     * dialog.
     */
    public ProgressDialog waitingDialog;
    public ConfirmDialog tipDialog;

    public MetaAdvertiser advertiser;
    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    public MetaOfferWallManager.OfferWallStatusChangeListener statusListener;

    public TaskDetailViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.meta_sdk_activity_advertiser_detail);
        advertiser = (MetaAdvertiser) getIntent().getSerializableExtra("advertiser");
        // Without an advertiser there is nothing to show, so the activity closes before any view
        // is bound.
        if (advertiser == null) {
            Logger.log("AdvertiserDetailActivity", "Invalid Advertiser");
            finish();
            return;
        }

        // The wait dialog is shown at once only for a normal open of an advertiser whose app is
        // already installed.
        if (!getIntent().getBooleanExtra("from_accepted_task", false)
                && InstallChecker.isInstalled(this, advertiser.getPackageName())) {
            showWaitingDialog();
        }
        helpText = getString(R.string.meta_sdk_task_detail_help, InstallChecker.getAppName(this));

        // Views must be bound before observing, because the observer writes to the adapter, action
        // button and tip view.
        bindViews();
        observeAdvertiser();

        statusListener = new MetaOfferWallManager.OfferWallStatusChangeListener() {
            @Override
            public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
                Logger.log("AdvertiserDetailActivity", "onAdvertiserInstalled: " + advertiser.getName());
                refreshStatus();
            }

            @Override
            public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer) {
                Logger.log("AdvertiserDetailActivity", "onOfferComplete: " + offer.getName());
                refreshStatus();
            }

            @Override
            public void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer) {
                Logger.log("AdvertiserDetailActivity", "onOfferReward: " + offer.getName());
                refreshStatus();
            }

            // Shared by all three events. The increment here is undone at once by
            // refreshOfferStatus (for example 0 to 1 and back to 0), so the net effect is a shown
            // dialog plus an immediate refresh.
            public final void refreshStatus() {
                if (isFinishing()) {
                    return;
                }
                Logger.log("AdvertiserDetailActivity", "waitRefresh count: " + waitCount.incrementAndGet());
                showWaitingDialog();
                refreshOfferStatus();
            }
        };
        MetaOfferWallManager.getInstance().registerOfferWallStatusChangeListener(statusListener);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MetaOfferWallManager.getInstance().unRegisterOfferWallStatusChangeListener(statusListener);
        // The view model outlives a recreated activity, so it lets go of this one's dialog.
        viewModel.dialog = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            showWaitingDialog();
        }
        // This increment is balanced by the decrement in the delayed refreshOfferStatus call.
        Logger.log("AdvertiserDetailActivity", "waitRefresh count: " + waitCount.incrementAndGet());
        // Refresh the offer status after a short delay; the waiting dialog is dismissed once no refresh is pending
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshOfferStatus();
            }
        }, 2000);

        // The banner is updated first because the GONE check on the next line stands for whether
        // usage permission is granted now.
        updatePermissionView();
        viewModel.endUsageRequest(this, permissionLayout.getVisibility() == View.GONE);
        UsageManager.INSTANCE.onHostResume();
    }


    public final void observeAdvertiser() {
        // The provider is scoped to this activity, and the intent's advertiser is written into the
        // LiveData on each create.
        viewModel = new ViewModelProvider(this).get(TaskDetailViewModel.class);
        viewModel.getAdvertiserData().setValue(advertiser);
        viewModel.getAdvertiserData().observe(this, new Observer<MetaAdvertiser>() {
            @Override
            public void onChanged(MetaAdvertiser advertiser) {
                // A null value keeps the last advertiser but still redraws the button from it.
                if (advertiser != null) {
                    AdvertiserDetailActivity.this.advertiser = advertiser;
                    adapter.setAdvertiser(advertiser);
                    adapter.notifyDataSetChanged();
                }
                updateActionButton();

                // Both conditions must hold, so a result that arrives while another refresh is
                // queued leaves the dialog up.
                if (!viewModel.hasPendingRequests() && waitCount.get() == 0) {
                    dismissWaitingDialog();
                }
            }
        });
    }


    public final void bindViews() {

        closeButton = findViewById(R.id.imageView_close);
        helpButton = findViewById(R.id.imageView_help);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                showTipDialog();
            }
        });

        permissionLayout = findViewById(R.id.layout_permission);
        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                UsageManager.INSTANCE.openUsageSetting(AdvertiserDetailActivity.this, 0, advertiser);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdvertiserDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        actionButton = findViewById(R.id.textView_action);
        actionButton.setSelected(true);
        tipView = findViewById(R.id.textView_tip);
    }


    /**
     * Picks the button label, style and tip from status. A finished advertiser or an ongoing
     * active offer shows open. With no active offer it shows open with a come-back-tomorrow tip.
     * Only an active offer that is not ongoing shows start or continue in the highlighted style.
     */
    public final void updateActionButton() {

        boolean showTipDeclaim = false;
        String tipInfo = null;
        int stringId;
        int tipStringId;

        // The tip is cleared first and always shown again at the end, so every path sets its text.
        hideTip();

        if (advertiser.isFinishedStatus()) {
            // Task is finished
            stringId = R.string.meta_sdk_task_open;
            tipStringId = R.string.meta_sdk_task_detail_finish_all;
            tipInfo = getString(tipStringId);
            showTipDeclaim = false;
        } else {
            MetaOffer activeOffer = advertiser.getActiveOffer();
            if (activeOffer != null) {
                if (activeOffer.isOnGoingStatus()) {// Task is onGoing
                    stringId = R.string.meta_sdk_task_open;
                    tipStringId = R.string.meta_sdk_task_ongoing_tip;
                    tipInfo = getString(tipStringId);
                } else {
                    // Continue applies only to use-time offers with time already logged; a
                    // currentTime of 0 gives start.
                    boolean isContinual = activeOffer.isUseTimeCategory() && activeOffer.getCurrentTime() > 0;
                    stringId = isContinual ? R.string.meta_sdk_task_continue : R.string.meta_sdk_task_start;
                    // An advertiser in init status gets the start-new tip, whatever the offer's
                    // time.
                    int stringId2 = advertiser.isInitStatus() ? R.string.meta_sdk_task_detail_start_new :
                            isContinual ? R.string.meta_sdk_task_detail_continue_today : R.string.meta_sdk_task_detail_start_today;
                    tipInfo = getString(stringId2);
                    showTipDeclaim = true;
                }
            } else {
                stringId = R.string.meta_sdk_task_open;
                tipStringId = R.string.meta_sdk_task_detail_come_back_tomorow_tip;
                tipInfo = getString(tipStringId);
                showTipDeclaim = false;
            }
        }
        if (showTipDeclaim) {
            actionButton.setBackgroundResource(R.drawable.meta_sdk_advertiser_button);
            actionButton.setTextColor(getColor(R.color.meta_sdk_text_advertiser_detail_start));
        } else {
            actionButton.setBackgroundResource(R.drawable.meta_sdk_advertiser_open);
            actionButton.setTextColor(getColor(R.color.meta_sdk_text_advertiser_detail_open));
        }
        actionButton.setText(stringId);

        showTip(tipInfo, R.color.meta_sdk_text_advertiser_detail_bottom_tip);

        // The listener is replaced on each redraw and reads the advertiser field when clicked, so
        // it uses the latest data.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                viewModel.openAdvertiser(AdvertiserDetailActivity.this, advertiser);
            }
        });
    }


    public final void updatePermissionView() {
        if (!MetaPermissionManager.getInstance().hasUsagePermission(this)) {
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once finishing, so a delayed post that fires after finish sends no request.
     */
    public final void refreshOfferStatus() {
        if (isFinishing()) {
            Logger.log("AdvertiserDetailActivity", "refreshOfferStatus isFinishing...");
            return;
        }
        Logger.log("AdvertiserDetailActivity", "refreshOfferStatus");
        // Lowers the count only when positive, so it never goes below zero.
        if (waitCount.get() > 0) {
            Logger.log("AdvertiserDetailActivity", "waitRefresh count: " + waitCount.decrementAndGet());
        }
        viewModel.refresh(this, advertiser.getRequestTrackingId(), advertiser.getId());
    }

    public final void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }


    /**
     * Requires the tip's parent to be a RelativeLayout, or the cast throws. Height goes back to
     * WRAP_CONTENT to undo hideTip.
     */
    public final void showTip(String tip, int colorResId) {

        tipView.setText(tip);
        tipView.setTextColor(getColor(colorResId));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tipView.setLayoutParams(params);
    }


    /**
     * Hides by zero height instead of visibility, which is why showTip restores the height.
     */
    public final void hideTip() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        params.height = 0;
        tipView.setLayoutParams(params);
    }


    /**
     * Built once and reused. The left button does nothing and only the right one closes it.
     */
    public final void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
            tipDialog.setTitleText(R.string.meta_sdk_common_tip);
            tipDialog.setMessage(helpText);
            tipDialog.setMarginDp(20);
            tipDialog.setRightText(R.string.meta_sdk_comm_sure);
            tipDialog.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }


    public final void showWaitingDialog() {
        // A closing activity gets no new dialog.
        if (isFinishing()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setTip(R.string.meta_sdk_comm_waiting);
        }
        waitingDialog.show();
    }

}
