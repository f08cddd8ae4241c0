/*
 * Hosts the offer wall, where a navigation host changes destination when the OfferWallNavigation
 * tabs are tapped, and keeps a status listener registered with OfferWallManager while the activity
 * lives. onCreate inflates the layout, connects the tabs to the NavController and registers the
 * listener, and onDestroy removes it. The listener records an install in LocalPrefs, and onResume
 * reads that flag to switch to the app tab, so an install that happened while the user was away
 * shows on return. onResume also asks the view model for the asset amount and compares each
 * reported value with the amount stored in LocalPrefs to decide whether to show a reward dialog.
 */
package com.lorsalin.offerwall;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.offerwall.OfferWallManager;
import app.event.EventReporter;
import bs.offerwall5.ActivityLauncher;
import bs.offerwall5.LocalPrefs;
import bs.offer.OfferWallViewModel;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;

public class OfferWallActivity extends BaseActivity {

    public NavController navController;
    public OfferWallNavigation navigation;
    public OfferWallViewModel viewModel;

    private NavController getNavController() {
        return navController;
    }

    public OfferWallViewModel getViewModel() {
        if (viewModel == null) {
            // Created lazily on first use, so the status listener callbacks and onResume share one
            // instance.
            viewModel = new OfferWallViewModel();
        }
        return viewModel;
    }

    public final void initNavController() {
        // Must run after setContentView, because both lookups search the inflated layout.
        navController = Navigation.findNavController(this, R.id.offer_wall_nav_host_fragment);
        navigation = findViewById(R.id.navigation_layout);
        navigation.setOnSelectedListener(new OfferWallNavigation.OnSelectedListener() {
            @Override
            public void onSelected(int menu) {
                // The id here is a navigation destination id, not a tab view id;
                // OfferWallNavigation.selectItem does that mapping before calling back.
                getNavController().navigate(menu);
            }
        });
    }

    public final void initViews() {
        initNavController();
    }

    public final void registerStatusListener() {
        OfferWallManager.getInstance().addOfferWallStatusListener(statusListener);
    }

    public void selectMenu(int menu) {
        // Takes the same path as a tap: the tab is highlighted and, once the listener is set, the
        // NavController navigates to the matching destination.
        navigation.selectItem(menu);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_wall_activity_home);
        initViews();
        registerStatusListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OfferWallManager.getInstance().removeOfferWallStatusListener(statusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewModel().requestAsset(this);
        getViewModel().getAssetLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Values of zero or below are ignored. Otherwise a new amount is stored and a
                // dialog shows the reported amount minus the stored one: stored 100 and reported
                // 150 gives a dialog for 50, and a repeated 150 shows nothing because it now
                // matches.
                if (integer > 0) {
                    int localAmount = LocalPrefs.INSTANCE.getLocalAssetAmount(getApplicationContext());
                    if (localAmount != integer.intValue()) {
                        LocalPrefs.INSTANCE.setLocalAssetAmount(getApplicationContext(), integer);
                        ActivityLauncher.showRewardDialog(OfferWallActivity.this, integer - localAmount);
                    }
                }
            }
        });
        EventReporter.reportOfferWallShow(getApplicationContext());
        // The flag is set by onAdvertiserInstalled below and cleared right after the tab switch,
        // so each install forces the app tab only once.
        if (LocalPrefs.INSTANCE.isApkInstalled(getApplicationContext())) {
            selectMenu(R.id.menu_app);
            LocalPrefs.INSTANCE.setApkInstalled(getApplicationContext(), false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public MetaOfferWallManager.OfferWallStatusChangeListener statusListener = new MetaOfferWallManager.OfferWallStatusChangeListener() {
        @Override
        public void onAdvertiserInstalled(MetaAdvertiser advertiser) {
            if (advertiser != null) {
                EventReporter.reportAdvertiserInstalled(getApplicationContext(), advertiser.getName());
                LocalPrefs.INSTANCE.setApkInstalled(getApplicationContext(), true);
            }
        }

        @Override
        public void onOfferComplete(MetaAdvertiser advertiser, MetaOffer offer) {
            if (advertiser != null) {
                EventReporter.reportOfferComplete(getApplicationContext(), advertiser.getName(), offer.getId());
                // Events are reported and the view model updated only for a non-null advertiser;
                // onOfferReward below follows the same pattern and also reports the offer
                // category.
                getViewModel().updateAdvertiser(advertiser);
            }
        }

        @Override
        public void onOfferReward(MetaAdvertiser advertiser, MetaOffer offer) {
            if (advertiser != null) {
                EventReporter.reportOfferReward(getApplicationContext(), advertiser.getName(), offer.getId(), offer.getCategory());
                getViewModel().updateAdvertiser(advertiser);
            }
        }
    };

}
