/*
 * Loads offer records from MetaOfferWallManager in two ways. The first is a paged list, fetched 20
 * at a time, that accumulates into offers and is posted through offersLiveData. The second is a
 * history summary that pages through "use_time,activate" records, totals play time and purchases,
 * and pushes the results to ActivityLauncher. Both rely on shared counters: handleRecord advances
 * offset and loadMoreRecords reads it, while loadHistorySummary resets historyCount, playTime and
 * purchaseCount and each page's callback adds to them. Call loadRecords before loadMoreRecords,
 * because only loadRecords resets the list and offset.
 */
package bs.offer;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bs.offerwall5.ActivityLauncher;
import bs.offerwall5.Logger;

import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.app.meta.sdk.api.offerwall.MetaOfferRecord;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;

import java.util.ArrayList;
import java.util.List;

public class OfferHistoryViewModel extends ViewModel {
    /**
     * Number of records the paged list has received so far; it is the start index of the next
     * request, and only handleRecord advances it.
     */
    public int offset;
    public List<MetaOffer> offers;
    public MutableLiveData<List<MetaOffer>> offersLiveData;
    /**
     * Running totals for the history summary; each page adds to them, and they are published once
     * paging stops.
     */
    public int historyCount = 0;
    public long playTime = 0;
    public int purchaseCount = 0;
    /**
     * Shared instance, created on the first getInstance call and returned on later ones.
     */
    public static OfferHistoryViewModel instance;

    public static OfferHistoryViewModel getInstance() {
        if (instance == null) {
            synchronized (OfferHistoryViewModel.class) {
                if (instance == null) {
                    instance = new OfferHistoryViewModel();
                }
            }
        }
        return instance;
    }

    public OfferHistoryViewModel() {
        this.offset = 0;
        this.offers = new ArrayList();
        this.offersLiveData = new MutableLiveData<>();
    }

    public LiveData<List<MetaOffer>> getOffersLiveData() {
        return this.offersLiveData;
    }

    /**
     * Counters are reset first because each page adds to them; without this, a second call would
     * double-count. Pages of 10 for "use_time,activate" are then fetched through requestHistory
     * until historyCount reaches the total or a page comes back empty.
     */
    public void loadHistorySummary(final Context context) {
        this.historyCount = 0;
        this.playTime = 0L;
        this.purchaseCount = 0;
        final String category = "use_time,activate";
        final int index = 0;
        final int count = 10;
        MetaOfferWallManager.getInstance().requestOfferRecord(context, category, index, count, new MetaOfferWallManager.RequestOfferRecordListener() {
            @Override
            public void onSuccess(MetaOfferRecord record) {
                if (record != null) {
                    // A missing or negative total counts as 0, so paging ends after this page.
                    int totalCount = record.getTotalCount();
                    if (totalCount <= 0) {
                        totalCount = 0;
                    }
                    // historyCount adds the server's page count and becomes the next start index.
                    // With a total of 25, pages return 10, 10 and 5, so requests go to index 10
                    // and then 20, and paging stops at 25.
                    OfferHistoryViewModel.this.historyCount += record.getCount();
                    if (record.getOfferList() != null && record.getOfferList().size() > 0) {
                        for (MetaOffer metaOffer : record.getOfferList()) {
                            // Only "use_time" offers add play duration, but an offer tagged
                            // "purchase" counts once whatever its category; the isEmpty check
                            // keeps a null tag from reaching equals.
                            if (metaOffer.getCategory().equals("use_time")) {
                                OfferHistoryViewModel.this.playTime += metaOffer.getPlayDuration();
                            }
                            if (!TextUtils.isEmpty(metaOffer.getTag()) && metaOffer.getTag().equals("purchase")) {
                                OfferHistoryViewModel.this.purchaseCount ++;
                            }
                        }
                    }
                    if (record.getCount() > 0 && OfferHistoryViewModel.this.historyCount < totalCount) {
                        OfferHistoryViewModel.this.requestHistory(context, category, OfferHistoryViewModel.this.historyCount, 10);
                    } else {
                        // Totals are published only here, after the last page. When record is
                        // null, nothing is published and paging stops.
                        ActivityLauncher.setOfferFinishedCount(totalCount);
                        ActivityLauncher.setOfferPlayTime(OfferHistoryViewModel.this.playTime);
                        ActivityLauncher.setOfferPay(OfferHistoryViewModel.this.purchaseCount);

                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "error code : " + errorCode + ", message : " + errorMsg);
                // A failed page publishes -1 for all three values and drops the totals gathered
                // from earlier pages.
                ActivityLauncher.setOfferFinishedCount(-1);
                ActivityLauncher.setOfferPlayTime(-1L);
                ActivityLauncher.setOfferPay(-1);

            }
        });
    }

    /**
     * Starts the list over by resetting offset and offers before fetching the first 20 records.
     */
    public void loadRecords(Context context) {
        this.offset = 0;
        this.offers.clear();
        MetaOfferWallManager.getInstance().requestOfferRecord(context, this.offset, 20, new MetaOfferWallManager.RequestOfferRecordListener() {
            @Override
            public void onSuccess(MetaOfferRecord record) {
                OfferHistoryViewModel.this.handleRecord(record);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "error code : " + errorCode + ", message : " + errorMsg);
                // On failure the current list is posted again unchanged, so observers still
                // receive a value.
                OfferHistoryViewModel.this.offersLiveData.postValue(OfferHistoryViewModel.this.offers);
            }
        });
    }

    /**
     * Fetches the next 20 records from the current offset without resetting, continuing from
     * wherever handleRecord left the offset.
     */
    public void loadMoreRecords(Context context) {
        MetaOfferWallManager.getInstance().requestOfferRecord(context, this.offset, 20, new MetaOfferWallManager.RequestOfferRecordListener() {
            @Override
            public void onSuccess(MetaOfferRecord record) {
                OfferHistoryViewModel.this.handleRecord(record);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "error code : " + errorCode + ", message : " + errorMsg);
                OfferHistoryViewModel.this.offersLiveData.postValue(OfferHistoryViewModel.this.offers);
            }
        });
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * A non-empty page is appended and offset advances by the server's count; a null or empty page
     * changes neither. Either way the same offers object is posted, so observers always get the
     * whole accumulated list.
     */
    public final void handleRecord(MetaOfferRecord metaOfferRecord) {
        if (metaOfferRecord != null) {
            List<MetaOffer> offerList = metaOfferRecord.getOfferList();
            if (offerList != null && offerList.size() > 0) {
                this.offset += metaOfferRecord.getCount();
                this.offers.addAll(offerList);
                this.offersLiveData.postValue(this.offers);
                return;
            }
        }
        this.offersLiveData.postValue(this.offers);
    }

    /**
     * Takes one page and calls itself again with the updated historyCount as the next index until
     * the total is reached or a page comes back empty. It relies on the counters that loadHistorySummary resets.
     */
    public final void requestHistory(final Context context, final String category, final int index, final int count) {
        MetaOfferWallManager.getInstance().requestOfferRecord(context, category, index, count, new MetaOfferWallManager.RequestOfferRecordListener() {
            @Override
            public void onSuccess(MetaOfferRecord record) {
                if (record != null) {
                    int totalCount = record.getTotalCount();
                    if (totalCount <= 0) {
                        totalCount = 0;
                    }
                    OfferHistoryViewModel.this.historyCount += record.getCount();
                    if (record.getOfferList() != null && record.getOfferList().size() > 0) {
                        for (MetaOffer metaOffer : record.getOfferList()) {
                            if (metaOffer.getCategory().equals("use_time")) {
                                OfferHistoryViewModel.this.playTime += metaOffer.getPlayDuration();
                            }
                            if (!TextUtils.isEmpty(metaOffer.getTag()) && metaOffer.getTag().equals("purchase")) {
                                OfferHistoryViewModel.this.purchaseCount ++;
                            }
                        }
                    }
                    if (record.getCount() > 0 && OfferHistoryViewModel.this.historyCount < totalCount) {
                        OfferHistoryViewModel.this.requestHistory(context, category, OfferHistoryViewModel.this.historyCount, 10);
                    } else {
                        ActivityLauncher.setOfferFinishedCount(totalCount);
                        ActivityLauncher.setOfferPlayTime(OfferHistoryViewModel.this.playTime);
                        ActivityLauncher.setOfferPay(OfferHistoryViewModel.this.purchaseCount);

                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.debug(TAG, "error code : " + errorCode + ", message : " + errorMsg);
                ActivityLauncher.setOfferFinishedCount(-1);
                ActivityLauncher.setOfferPlayTime(-1L);
                ActivityLauncher.setOfferPay(-1);

            }
        });
    }

    /**
     * Log tag used by every failure callback in this class.
     */
    private static final String TAG = "OfferHistoryModel";
}
