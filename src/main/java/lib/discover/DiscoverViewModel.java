/*
 * Pages through the offer-wall manager using the "init" category and pages of ten. refresh
 * restarts from zero and replaces the accumulated list; loadMore continues from the offset
 * advanced by earlier successes. Every answer posts a copy of the whole accumulated list to the
 * LiveData that observers watch. Overlapping requests are not ordered, so whichever answers last
 * decides the final list.
 */
package lib.discover;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOfferWall;
import com.app.meta.sdk.api.offerwall.MetaOfferWallManager;
import com.app.meta.sdk.ui.detail.AdvertiserDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of "init" advertisers for the Discover tab. Each answer, failed or not, posts the list so
 * the screen stops its spinners.
 */
public class DiscoverViewModel extends ViewModel {
    public static final int PAGE_SIZE = 10;

    public final MutableLiveData<List<MetaAdvertiser>> advertiserList = new MutableLiveData<>();
    public final List<MetaAdvertiser> advertisers = new ArrayList<>();
    /**
     * The sum of the counts the server reported so far. Only successful answers advance it, so a
     * failed loadMore asks for the same position again next time.
     */
    public int offset;

    public LiveData<List<MetaAdvertiser>> getAdvertiserList() {
        return advertiserList;
    }

    public void refresh(Activity activity) {
        request(activity, 0, true);
    }

    public void loadMore(Activity activity) {
        request(activity, offset, false);
    }

    /**
     * reset decides whether an answer replaces the list or extends it. The request uses the
     * application context rather than the activity itself.
     */
    public final void request(Activity activity, int from, final boolean reset) {
        MetaOfferWallManager.getInstance().requestOfferWall(activity.getApplicationContext(), "init", from, PAGE_SIZE,
                new MetaOfferWallManager.RequestOfferWallListener() {
                    @Override
                    public void onSuccess(MetaOfferWall wall) {
                        // The list and the offset change under one lock because answers may arrive
                        // off the main thread. postValue hands the result to the main thread.
                        synchronized (advertisers) {
                            if (reset) {
                                advertisers.clear();
                                offset = 0;
                            }
                            // The offset grows by the server's count, not by the list size. For
                            // example, a refresh answered with count 10 and ten items makes the
                            // next loadMore ask from 10.
                            offset += wall.getCount();
                            if (wall.getAdvertiserList() != null) {
                                advertisers.addAll(wall.getAdvertiserList());
                            }
                            // A fresh copy is posted each time, so observers never share the list
                            // that later answers extend.
                            advertiserList.postValue(new ArrayList<>(advertisers));
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        synchronized (advertisers) {
                            // A failure reposts the unchanged list and leaves the offset alone.
                            advertiserList.postValue(new ArrayList<>(advertisers));
                        }
                    }
                });
    }

    public void showDetail(Activity activity, MetaAdvertiser advertiser) {
        AdvertiserDetailActivity.open(activity, advertiser);
    }
}
