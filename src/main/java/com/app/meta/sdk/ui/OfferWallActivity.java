/*
 * Hosts the offer wall: a toolbar with a back button, a network-error view, and tab navigation
 * between fragments through a NavController. open() stores a static start listener and launches
 * the activity. onCreate registers the activity with OfferWallRegistry, builds the view model and
 * views, registers an install-status listener and reports the open. The close is reported from
 * onStop when the activity is finishing; onDestroy clears the registry, unregisters the status
 * listener and sends a close event.
 */
package com.app.meta.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import base.offerwall.OfferWallRegistry;
import base.offerwall.OfferWallViewModel;
import bs.tracking.ClickTracker;
import base.util.NetworkRetrier;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.api.event.MetaEventManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;

public class OfferWallActivity extends AppCompatActivity {
    public NavController navController;
    public ImageView backButton;
    public OfferWallTabLayout tabLayout;
    public OfferWallViewModel viewModel;
    public View networkErrorView;
    public MetaOfferWallManager.OfferWallStatusChangeListener statusListener;
    /**
     * Static so that open() can hand the listener to the instance it launches; it stays set after
     * the activity closes until open() replaces it.
     */
    public static MetaSDK.StartOfferWallListener startListener;

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(OfferWallViewModel.class);
        // Must run before initToolbar, because initNetworkError observes this view model.
        viewModel.start(this);
    }

    public void selectTab(int menuId) {
        tabLayout.selectTab(menuId);
    }

    /**
     * Only the accepted-task tab has a badge, so the tab layout ignores other ids.
     */
    public void updateBadge(int menuId, boolean show) {
        if (show) {
            tabLayout.showBadge(menuId);
        } else {
            tabLayout.hideBadge(menuId);
        }
    }

    public final void initNavigation() {
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_home);
        tabLayout = findViewById(R.id.navigation_layout);
        tabLayout.setOnSelectedListener(new OfferWallTabLayout.OnSelectedListener() {
            @Override
            public void onSelected(int menuId) {
                // The tab layout passes a navigation destination id here, not the tab's view id.
                navController.navigate(menuId);
            }
        });
    }

    public final void initNetworkError() {
        networkErrorView = findViewById(R.id.layout_network_error);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // Tapping the error view asks NetworkRetrier to retry with this activity.
                NetworkRetrier.retry(OfferWallActivity.this);
            }
        });
        // Observed with the activity as lifecycle owner, so updates stop once it is destroyed.
        viewModel.getNetworkErrorState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                networkErrorView.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });
    }

    public final void initToolbar() {
        backButton = findViewById(R.id.imageView_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
        // Network-error setup runs first, then navigation; both look up views in the content view
        // set in onCreate.
        initNetworkError();
        initNavigation();
    }

    public final void registerStatusListener() {
        statusListener = new MetaOfferWallManager.OfferWallStatusChangeListener() {
            @Override
            public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
                // An install reported by the offer-wall manager badges the accepted tab; the
                // completion and reward callbacks do nothing here.
                tabLayout.showBadge(R.id.menu_accepted_task);
            }

            @Override
            public void onOfferComplete(MetaAdvertiser metaAdvertiser, MetaOffer offer) {

            }

            @Override
            public void onOfferReward(MetaAdvertiser metaAdvertiser, MetaOffer offer) {

            }
        };
        MetaOfferWallManager.getInstance().registerOfferWallStatusChangeListener(statusListener);
    }

    public static void open(Context context, MetaSDK.StartOfferWallListener listener) {
        startListener = listener;
        // MetaSDK.startOfferWall takes any Context; from outside an Activity a new task is needed.
        Intent intent = new Intent(context, OfferWallActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry holds this instance until onStop (while finishing) or onDestroy clears it.
        OfferWallRegistry.setActivity(this);
        setContentView(R.layout.meta_sdk_activity_offerwall);
        initViewModel();
        initToolbar();
        registerStatusListener();
        if (startListener != null) {
            startListener.onOfferWallOpen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OfferWallRegistry.setActivity(null);
        MetaOfferWallManager.getInstance().unRegisterOfferWallStatusChangeListener(statusListener);
        MetaEventManager.sendEvent(this, "offerwall_close");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isFinishing check reports the close only when the activity is actually leaving, not
        // when it merely goes to the background.
        if (isFinishing()) {
            OfferWallRegistry.setActivity(null);
            if (startListener != null) {
                startListener.onOfferWallClose();
            }
        }
    }
}
