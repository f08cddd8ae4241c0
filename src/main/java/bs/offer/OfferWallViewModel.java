/*
 * Keeps three paged advertiser lists from the offer wall and publishes each through its own
 * LiveData. Init offers come in pages of 10; a combined init, ongoing and finished list comes in
 * pages of 10 through OfferWallManager; and ongoing offers come in pages of 50. For each list, a
 * request method resets its offset and list, a load-more method continues from the offset, and an
 * append method adds the page, advances the offset and posts the list. Ongoing loading chains
 * itself until the server total is reached, and then updateFinishedSummary posts an OfferSummary.
 * While an ongoing fetch is in flight, ongoingLoading makes the other ongoing requests and
 * updateAdvertiser return early; requestAsset separately posts the user's total asset.
 */
package bs.offer;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.EventReporter;
import app.offerwall.OfferWallManager;
import app.offerwall.ResultCallback;
import bs.offerwall5.ActivityLauncher;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.asset.MetaAsset;
import com.app.meta.sdk.api.asset.MetaAssetManager;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OfferWallViewModel extends ViewModel {
    /**
     * Number of ongoing advertisers received so far; it is the index of the next page, and only
     * appendOngoingOffers advances it.
     */
    public int ongoingOffset;
    /**
     * True while an ongoing fetch or an updateAdvertiser scan is running; each callback clears it
     * on both success and failure.
     */
    public boolean ongoingLoading;
    public int allOffset;
    public List<MetaAdvertiser> ongoingAdvertisers;
    public MutableLiveData<List<MetaAdvertiser>> ongoingLiveData;
    public int initOffset;
    public List<MetaAdvertiser> initAdvertisers;
    public MutableLiveData<List<MetaAdvertiser>> initLiveData;
    public List<MetaAdvertiser> allAdvertisers;
    public MutableLiveData<List<MetaAdvertiser>> allLiveData;
    /**
     * Works on a copy, so adds to the shared list during the loop do not affect it. It counts
     * advertisers whose first offer is "finished" and that have an active offer, and keeps the
     * largest asset time among them. For example, three such advertisers with asset times 5, 12
     * and 8 give a count of 3 and a maxTime of 12. An advertiser whose lookups throw, such as one
     * with an empty offer list, is logged and skipped. An empty list reports 0 installs and posts
     * no summary.
     */
    public final void updateFinishedSummary() {
        List<MetaAdvertiser> list = new ArrayList<>(this.ongoingAdvertisers);
        if (list.size() > 0) {
            int i = 0;
            long maxTime = 0;
            for (MetaAdvertiser advertiser : list) {
                try {
                    if (advertiser.getOfferList().get(0).getStatus().equals("finished")) {
                        if (advertiser.hasActive()) {
                            i++;
                            long maxAssetTime = advertiser.getOfferList().get(0).getAssetTime();
                            if (maxAssetTime > maxTime) {
                                maxTime = maxAssetTime;
                            }
                        }
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
            ActivityLauncher.setAdvertiserInstalls(i);
            OfferSummary offerSummary = new OfferSummary();
            offerSummary.setFinishedCount(i);
            offerSummary.setMaxAssetTime(maxTime);
            this.summaryLiveData.postValue(offerSummary);
            Logger.debug(TAG, "the current user has finish advertise : " + i);
        } else {
            ActivityLauncher.setAdvertiserInstalls(0);
        }
    }

    public MutableLiveData<Integer> assetLiveData;
    public MutableLiveData<OfferSummary> summaryLiveData;
    public OfferWallViewModel() {
        this.ongoingLiveData = new MutableLiveData<>();
        this.ongoingOffset = 0;
        // Every list is wrapped as a synchronized list, so each single add, clear, set or copy is
        // synchronized on that list.
        this.ongoingAdvertisers = Collections.synchronizedList(new ArrayList<MetaAdvertiser>());
        this.allOffset = 0;
        this.allLiveData = new MutableLiveData<>();
        this.initOffset = 0;
        this.allAdvertisers = Collections.synchronizedList(new ArrayList<MetaAdvertiser>());
        this.initAdvertisers = Collections.synchronizedList(new ArrayList<MetaAdvertiser>());
        this.initLiveData = new MutableLiveData<>();
        this.assetLiveData = new MutableLiveData<>();
        this.summaryLiveData = new MutableLiveData<>();
    }

    public LiveData<List<MetaAdvertiser>> getInitLiveData() {
        return this.initLiveData;
    }

    public LiveData<List<MetaAdvertiser>> getAllLiveData() {
        return this.allLiveData;
    }

    public LiveData<List<MetaAdvertiser>> getOngoingLiveData() {
        return this.ongoingLiveData;
    }

    public LiveData<Integer> getAssetLiveData() {
        return this.assetLiveData;
    }

    public LiveData<OfferSummary> getSummaryLiveData() {
        return this.summaryLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Posts the total asset cast to int; a null result or a failure posts nothing, so observers
     * keep their previous value.
     */
    public void requestAsset(Context context) {
        MetaAssetManager.getInstance().requestAsset(context, new MetaAssetManager.RequestAssetListener() {
            @Override
            public void onSuccess(MetaAsset metaAsset) {
                if (metaAsset != null) {
                    OfferWallViewModel.this.assetLiveData.postValue((int) metaAsset.getTotalAsset());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Resets the init offset and list, then requests the first 10 init offers; both the success
     * and failure paths report an event and post the list.
     */
    public void requestInitOffers(final Context context) {
        this.initOffset = 0;
        this.initAdvertisers.clear();
        EventReporter.reportOfferWallRequest(context, "init");
        MetaOfferWallManager.getInstance().requestOfferWall(context, "init", this.initOffset, 10, new MetaOfferWallManager.RequestOfferWallListener() {
            @Override
            public void onSuccess(MetaOfferWall metaOfferWall) {
                OfferWallViewModel.this.appendInitOffers(metaOfferWall, OfferWallViewModel.this.initAdvertisers, OfferWallViewModel.this.initLiveData);
                EventReporter.reportOfferWallSuccess(context, metaOfferWall.getCount(), "init");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "requestOfferWall error code : " + errorCode + " , message " + errorMsg);
                // On failure the current list is posted again, so observers receive a value even
                // when nothing was added.
                OfferWallViewModel.this.initLiveData.postValue(OfferWallViewModel.this.initAdvertisers);
                EventReporter.reportOfferWallFail(context, errorCode, errorMsg, "init");

            }
        });
    }

    /**
     * Posts the cleared list at once, before the request completes. A failure here only logs,
     * whereas loadMoreAllOffers also posts the list again.
     */
    public void requestAllOffers(final Context context) {
        this.allOffset = 0;
        this.allAdvertisers.clear();
        this.allLiveData.postValue(this.allAdvertisers);
        OfferWallManager.getInstance().requestOfferWall2(context, "init,ongoing,finished", this.allOffset, 10, new ResultCallback<MetaOfferWall>() {
            @Override
            public void onSuccess(MetaOfferWall data) {
                OfferWallViewModel.this.appendAllOffers(data, OfferWallViewModel.this.allAdvertisers, OfferWallViewModel.this.allLiveData);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger.debug(TAG, "requestOfferWallMore error code : " + errorCode + " , message " + errorMsg);
            }
        });
    }

    /**
     * Continues the combined list from allOffset without resetting, so it depends on an earlier
     * requestAllOffers or appendAllOffers having set the offset.
     */
    public void loadMoreAllOffers(final Context context) {
        OfferWallManager.getInstance().requestOfferWall2(context, "init,ongoing,finished", this.allOffset, 10, new ResultCallback<MetaOfferWall>() {
            @Override
            public void onSuccess(MetaOfferWall data) {
                OfferWallViewModel.this.appendAllOffers(data, OfferWallViewModel.this.allAdvertisers, OfferWallViewModel.this.allLiveData);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger.debug(TAG, "requestOfferWallMore error code : " + errorCode + " , message " + errorMsg);
                OfferWallViewModel.this.allLiveData.postValue(OfferWallViewModel.this.allAdvertisers);
            }
        });
    }

    /**
     * Continues the init list from initOffset without resetting the list.
     */
    public void loadMoreInitOffers(final Context context) {
        EventReporter.reportOfferWallRequest(context, "init");
        MetaOfferWallManager.getInstance().requestOfferWall(context, "init", this.initOffset, 10, new MetaOfferWallManager.RequestOfferWallListener() {
            @Override
            public void onSuccess(MetaOfferWall metaOfferWall) {
                OfferWallViewModel.this.appendInitOffers(metaOfferWall, OfferWallViewModel.this.initAdvertisers, OfferWallViewModel.this.initLiveData);
                EventReporter.reportOfferWallSuccess(context, metaOfferWall.getCount(), "init");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "requestOfferWallMore error code : " + errorCode + " , message " + errorMsg);
                OfferWallViewModel.this.initLiveData.postValue(OfferWallViewModel.this.initAdvertisers);
                EventReporter.reportOfferWallFail(context, errorCode, errorMsg, "init");
            }
        });
    }

    /**
     * Returns at once while another ongoing fetch is in flight; otherwise it fetches the next 50
     * from ongoingOffset.
     */
    public void loadMoreOngoingOffers(final Context context) {
        if (this.ongoingLoading) {
            return;
        }
        this.ongoingLoading = true;
        EventReporter.reportOfferWallRequest(context, "ongoing");
        MetaOfferWallManager.getInstance().requestOfferWall(context, "ongoing", this.ongoingOffset, 50, new MetaOfferWallManager.RequestOfferWallListener() {
            @Override
            public void onSuccess(MetaOfferWall metaOfferWall) {
                OfferWallViewModel.this.appendOngoingOffers(metaOfferWall, OfferWallViewModel.this.ongoingAdvertisers, OfferWallViewModel.this.ongoingLiveData);
                // The flag is cleared before the continuation below, so the chained
                // loadMoreOngoingOffers call passes its own guard.
                OfferWallViewModel.this.ongoingLoading = false;
                EventReporter.reportOfferWallSuccess(context, metaOfferWall.getCount(), "ongoing");
                // Keeps paging while the server total exceeds what has been received and the page
                // was not empty. The summary is computed only after the last page.
                if (metaOfferWall.getCount() > 0 && metaOfferWall.getTotalCount() > OfferWallViewModel.this.ongoingOffset) {
                    OfferWallViewModel.this.loadMoreOngoingOffers(context);
                } else {
                    OfferWallViewModel.this.updateFinishedSummary();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "requestOfferWallMoreOnGoing error code : " + errorCode + " , message " + errorMsg);
                OfferWallViewModel.this.ongoingLiveData.postValue(OfferWallViewModel.this.ongoingAdvertisers);
                EventReporter.reportOfferWallFail(context, errorCode, errorMsg, "ongoing");
                // No summary is computed on failure, so summaryLiveData keeps its previous value.
                OfferWallViewModel.this.ongoingLoading = false;
            }
        });
    }

    /**
     * The guard runs before the reset, so a chain that is already in flight is neither reset nor
     * duplicated.
     */
    public void requestOngoingOffers(final Context context) {
        if (this.ongoingLoading) {
            return;
        }
        this.ongoingLoading = true;
        this.ongoingOffset = 0;
        this.ongoingAdvertisers.clear();
        EventReporter.reportOfferWallRequest(context, "ongoing");
        MetaOfferWallManager.getInstance().requestOfferWall(context, "ongoing", this.ongoingOffset, 50, new MetaOfferWallManager.RequestOfferWallListener() {
            @Override
            public void onSuccess(MetaOfferWall metaOfferWall) {
                OfferWallViewModel.this.appendOngoingOffers(metaOfferWall, OfferWallViewModel.this.ongoingAdvertisers, OfferWallViewModel.this.ongoingLiveData);
                OfferWallViewModel.this.ongoingLoading = false;
                EventReporter.reportOfferWallSuccess(context, metaOfferWall.getCount(), "ongoing");
                // With a total of 120, pages of 50, 50 and 20 move ongoingOffset to 50, 100 and
                // 120. Only at 120 does the total stop exceeding the offset, so
                // updateFinishedSummary runs.
                if (metaOfferWall.getCount() > 0 && metaOfferWall.getTotalCount() > OfferWallViewModel.this.ongoingOffset) {
                    OfferWallViewModel.this.loadMoreOngoingOffers(context);
                } else {
                    OfferWallViewModel.this.updateFinishedSummary();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "requestOfferWallOnGoing error code : " + errorCode + " , message " + errorMsg);
                OfferWallViewModel.this.ongoingLiveData.postValue(OfferWallViewModel.this.ongoingAdvertisers);
                EventReporter.reportOfferWallFail(context, errorCode, errorMsg, "ongoing");
                OfferWallViewModel.this.ongoingLoading = false;
            }
        });
    }

    /**
     * Replaces the entry whose id matches the given advertiser, keeping its position, and posts
     * the list. If an ongoing load is in flight the update is dropped, and if no id matches
     * nothing is posted.
     */
    public void updateAdvertiser(MetaAdvertiser advertiser) {
        if (this.ongoingLoading) {
            return;
        }
        this.ongoingLoading = true;
        int i = -1;
        Iterator<MetaAdvertiser> it = this.ongoingAdvertisers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MetaAdvertiser next = it.next();
            if (next.getId() == advertiser.getId()) {
                i = this.ongoingAdvertisers.indexOf(next);
                break;
            }
        }
        if (i != -1) {
            this.ongoingAdvertisers.set(i, advertiser);
            this.ongoingLiveData.postValue(this.ongoingAdvertisers);
        }
        this.ongoingLoading = false;
    }

    /**
     * Advances allOffset by the server's count only when that count is positive, appends the
     * advertisers only when the page has any, and always posts the same accumulated list.
     */
    public final void appendAllOffers(MetaOfferWall wall, List<MetaAdvertiser> favoriteDestination, MutableLiveData<List<MetaAdvertiser>> currentDestination) {
        if (wall.getCount() > 0) {
            this.allOffset += wall.getCount();
        }
        if (wall.getAdvertiserList() != null && wall.getAdvertiserList().size() > 0) {
            favoriteDestination.addAll(wall.getAdvertiserList());
        }
        currentDestination.postValue(favoriteDestination);
    }

    /**
     * Same steps as appendAllOffers, but it advances ongoingOffset, which drives the paging check
     * in the ongoing callbacks.
     */
    public final void appendOngoingOffers(MetaOfferWall wall, List<MetaAdvertiser> favoriteDestination, MutableLiveData<List<MetaAdvertiser>> currentDestination) {
        if (wall.getCount() > 0) {
            this.ongoingOffset += wall.getCount();
        }
        if (wall.getAdvertiserList() != null && wall.getAdvertiserList().size() > 0) {
            favoriteDestination.addAll(wall.getAdvertiserList());
        }
        currentDestination.postValue(favoriteDestination);
    }

    private static final String TAG = "OfferWallViewModel";

    /**
     * Same steps as appendAllOffers, but it advances initOffset for the next loadMoreInitOffers
     * call.
     */
    public final void appendInitOffers(MetaOfferWall wall, List<MetaAdvertiser> favoriteDestination, MutableLiveData<List<MetaAdvertiser>> currentDestination) {
        if (wall.getCount() > 0) {
            this.initOffset += wall.getCount();
        }
        if (wall.getAdvertiserList() != null && wall.getAdvertiserList().size() > 0) {
            favoriteDestination.addAll(wall.getAdvertiserList());
        }
        currentDestination.postValue(favoriteDestination);
    }
}
