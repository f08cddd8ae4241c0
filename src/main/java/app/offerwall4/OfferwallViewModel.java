/*
 * Shared view model that registers a user id when needed, routes offer requests by mode, orders
 * advertisers for the list screen, and picks a per-day capped set of use-time offers. Requests
 * pass from dispatchWithUser to dispatchMode, which calls the inherited request and load-more
 * methods. sortAdvertisers reads selectedIds to mark pinned items and rebuilds sortedAdvertisers
 * while holding the ongoingAdvertisers lock. refreshShownAdvertisers rebuilds shownAdvertisers
 * from a task record stored through ActivityUtils. Results reach observers through postValue on
 * the LiveData fields, and each list posted is a copy of the working list.
 */
package app.offerwall4;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.config.AdvertiserConfig;
import app.event.EventReporter;
import app.habit.RemoteConfig;
import bs.offer.OfferWallViewModel;
import app.offerwall.OfferWallManager;
import app.offerwall.ResultCallback;
import bs.d5.ActivityUtils;
import bs.d5.LuckyHealthPrefs;
import app.util.DateUtils;

import com.app.meta.sdk.api.offerwall.MetaAdvertiser;
import com.app.meta.sdk.api.offerwall.MetaOffer;
import com.lannera.step.water.reminder.money.sweat.daily.HabitUseTime;
import com.lannera.step.water.reminder.money.sweat.daily.UseTimeItem;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfferwallViewModel extends OfferWallViewModel {

    public static OfferwallViewModel instance;

    /**
     * Creates the instance lazily. The second null check, inside the class lock, stops two threads
     * that both saw null from each creating an instance.
     */
    public static OfferwallViewModel getInstance() {
        if (instance == null) {
            synchronized (OfferwallViewModel.class) {
                if (instance == null) {
                    instance = new OfferwallViewModel();
                }
            }
        }
        return instance;
    }

    /**
     * Ids of advertisers the user selected; sortAdvertisers marks items with these ids as pinned.
     * Each single add or remove is synchronized.
     */
    public List<Long> selectedIds = Collections.synchronizedList(new ArrayList<>());

    /**
     * Working list that each sortAdvertisers call clears and refills; observers get copies, never
     * this list.
     */
    public List<AdvertiserItem> sortedAdvertisers = Collections.synchronizedList(new ArrayList<>());

    public MutableLiveData<List<AdvertiserItem>> advertisersLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> hintLiveData = new MutableLiveData<>();

    public MutableLiveData<List<MetaAdvertiser>> offersLiveData = new MutableLiveData<>();

    public MutableLiveData<List<AdvertiserItem>> getAdvertisersLiveData() {
        return advertisersLiveData;
    }

    public LiveData<Boolean> getHintLiveData() {
        return hintLiveData;
    }

    public LiveData<List<MetaAdvertiser>> getOffersLiveData() {
        return offersLiveData;
    }

    /**
     * Keeps each id at most once, so selecting the same advertiser twice stores one entry; null is
     * ignored.
     */
    public void addSelected(MetaAdvertiser offer) {
        if (offer == null) {
            return;
        }

        if (!selectedIds.contains(offer.getId())) {
            selectedIds.add(offer.getId());
        }
    }

    /**
     * Null, or an id not present, leaves the list unchanged.
     */
    public void removeSelected(MetaAdvertiser offer) {
        if (offer == null) {
            return;
        }

        if (selectedIds.contains(offer.getId())) {
            selectedIds.remove(offer.getId());
        }
    }

    /**
     * Counts this call in preferences. Once the stored count is at least 2 and the report flag is
     * unset, the event is reported and the flag is set, so it is reported at most once: the first
     * call skips it, the second reports it, and later calls see the flag and skip.
     */
    public void initialize(Context context) {
        LuckyHealthPrefs.instance.incrementApkInstallTimes(context);

        if (LuckyHealthPrefs.instance.getApkInstallTimes(context) >= 2
                && !LuckyHealthPrefs.instance.getReportApkInstallStatus(context)) {
            EventReporter.reportApkInstallMoreTimes(context);
            LuckyHealthPrefs.instance.setReportApkInstallStatus(context, true);
        }
    }

    /**
     * Without a stored meta user id, registers one from the stored user info JSON and dispatches
     * only after registration succeeds. If the user info is empty or parses to null, nothing is
     * dispatched. With a stored id it dispatches at once.
     */
    public void dispatchWithUser(final Context context, final int mode,
                                 final boolean isNotFirstTime) {

        String metaLocalUserId = LuckyHealthPrefs.instance.getMetaLocalUserId(context);
        if (TextUtils.isEmpty(metaLocalUserId)) {
            String userInfo = LuckyHealthPrefs.instance.getUserInfo(context);
            if (!TextUtils.isEmpty(userInfo)) {
                UserInfo info = new Gson().fromJson(userInfo, UserInfo.class);
                if (info != null) {
                    OfferWallManager.getInstance().registerUser2(context, info.mId, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String userId) {
                            // Storing the id before dispatching sends later calls straight to the
                            // else branch.
                            LuckyHealthPrefs.instance.setMetaLocalUserId(context, userId);

                            dispatchMode(context, mode, isNotFirstTime);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {

                            // On failure only the error is reported; dispatchMode is not called,
                            // so no offers load until a later call registers.
                            EventReporter.reportMetaLoginFail(context, errorCode, errorMsg);
                        }
                    });
                }
            }

        } else {
            dispatchMode(context, mode, isNotFirstTime);
        }
    }

    /**
     * Mode 1 loads init offers, 2 all offers, 3 ongoing offers, and any other value loads both all
     * and ongoing. isNotFirstTime chooses load-more over a first request; for example, mode 0 with
     * false calls requestAllOffers and then requestOngoingOffers.
     */
    public final void dispatchMode(Context context, int mode, boolean isNotFirstTime) {
        if (mode == 1) {
            if (isNotFirstTime) {
                loadMoreInitOffers(context);
            } else {
                requestInitOffers(context);
            }

        } else if (mode == 2) {
            if (isNotFirstTime) {
                loadMoreAllOffers(context);
            } else {
                requestAllOffers(context);
            }

        } else if (mode == 3) {
            if (isNotFirstTime) {
                loadMoreOngoingOffers(context);

            } else {
                requestOngoingOffers(context);
            }

        } else {
            if (isNotFirstTime) {
                loadMoreAllOffers(context);
                loadMoreOngoingOffers(context);
            } else {
                requestAllOffers(context);
                requestOngoingOffers(context);
            }
        }
    }

    /**
     * Rebuilds and orders sortedAdvertisers from availableData and posts the result. Null or empty
     * input posts an empty list.
     */
    public void sortAdvertisers(List<MetaAdvertiser> availableData) {

        sortedAdvertisers.clear();

        // The list is built and sorted while the ongoingAdvertisers lock is held.
        synchronized (ongoingAdvertisers) {
            if (availableData != null && availableData.size() > 0) {
                for (MetaAdvertiser advertiser : availableData) {
                    AdvertiserItem item;
                    if (selectedIds.contains(advertiser.getId())) {
                        item = new AdvertiserItem(advertiser, true);
                    } else {
                        item = new AdvertiserItem(advertiser);
                    }

                    HashMap<Long, AdvertiserConfig.Advertiser> advertiserHashMap = AdvertiserConfig.getInstance().parseAdvertisers();
                    if (advertiserHashMap != null) {
                        AdvertiserConfig.Advertiser advertiser1 = advertiserHashMap.get(advertiser.getId());

                        // Advertisers missing from the config keep the default priority of 1.
                        if (advertiser1 != null) {
                            item.setPriority(advertiser1.getWeight());
                        }
                    }

                    sortedAdvertisers.add(item);
                }
            }

            // Same status: by priority and completion time; otherwise by status rank.
            Collections.sort(sortedAdvertisers, new Comparator<AdvertiserItem>() {
                @Override
                public int compare(AdvertiserItem onea, AdvertiserItem twoa) {

                    if (onea.getAdvertiser().getStatus().equals(twoa.getAdvertiser().getStatus())) {

                        // Both are finished: the newer install completion comes first.
                        if (onea.getAdvertiser().isFinishedStatus()) {

                            return compareCompleteTime(onea.getAdvertiser(), twoa.getAdvertiser());

                        } else {
                            MetaOffer one = onea.getAdvertiser().getActiveOffer();
                            MetaOffer two = twoa.getAdvertiser().getActiveOffer();
                            if (one != null && two != null) {

                                // Higher priority first: priorities 5 and 3 give 3 - 5 = -2, so
                                // the item with 5 sorts ahead. Equal priorities fall through to
                                // completion time.
                                if (onea.getPriority() != twoa.getPriority()) {
                                    return twoa.getPriority() - onea.getPriority();
                                }

                                return compareCompleteTime(onea.getAdvertiser(), twoa.getAdvertiser());
                            } else if (one == null && two == null) {

                                // Neither has an active offer, so they are ordered by install
                                // completion time.
                                return compareCompleteTime(onea.getAdvertiser(), twoa.getAdvertiser());
                            } else {
                                // Exactly one has an active offer, and that one sorts first.
                                return one != null ? -1 : 1;
                            }
                        }
                    } else {
                        // Different statuses sort by ascending rank: statuses other than finished
                        // or ongoing (0) come first, then ongoing (1), then finished (2).
                        return Integer.compare(getStatusRank(onea.getAdvertiser()),
                                getStatusRank(twoa.getAdvertiser()));
                    }
                }

            });

            // Posts a copy of the shared list, so observers never see it refilled.
            advertisersLiveData.postValue(new ArrayList<>(sortedAdvertisers));
        }
    }

    /**
     * Newer completion first: times 200 and 100 give -1, so 200 sorts ahead. An advertiser with an
     * install offer sorts ahead of one without; two without compare equal.
     */
    public final int compareCompleteTime(MetaAdvertiser oneAdv, MetaAdvertiser twoAdv) {

        MetaOffer finishedOne = oneAdv.getInstallOffer();
        MetaOffer finishedTwo = twoAdv.getInstallOffer();
        if (finishedOne != null && finishedTwo != null) {

            return -Long.compare(finishedOne.getCompleteTime(), finishedTwo.getCompleteTime());
        } else {
            return finishedOne != null ? -1 : (finishedTwo != null ? 1 : 0);
        }
    }

    /**
     * Maps finished to 2, ongoing to 1 and every other status to 0, for the status ordering in the
     * sortAdvertisers comparator.
     */
    public final int getStatusRank(MetaAdvertiser advertisers) {
        int rank;
        String status = advertisers.getStatus();

        switch (status) {

            case "finished":
                rank = 2;
                break;
            case "ongoing":
                rank = 1;
                break;
            default:
                rank = 0;
        }

        return rank;
    }

    /**
     * postValue delivers true to observers on the main thread, so this may be called from any
     * thread.
     */
    public void showHint() {

        hintLiveData.postValue(true);
    }

    /**
     * Advertisers whose offers were picked for today, in task-list order; rebuilt by
     * refreshShownAdvertisers.
     */
    public List<MetaAdvertiser> shownAdvertisers = new ArrayList<>();

    /**
     * Picks up to a remote-config amount of use-time offers per day and posts their advertisers.
     * Today's picks are kept in a JSON task record, so a later call first reuses them and then
     * tops up with new candidates, preferred advertisers first.
     */
    public void refreshShownAdvertisers(Context context, List<MetaAdvertiser> source) {

        // A disabled config, or an amount of zero or less, returns before clearing, so the
        // previous list and posted value remain.
        if (!RemoteConfig.getInstance().isEnabled()) {

            return;
        }


        int limit = RemoteConfig.getInstance().getAmount();
        if (limit <= 0) {
            return;
        }

        List<Long> priorityIdList = RemoteConfig.getInstance().getPriorityList();
        String useTimeJson = ActivityUtils.ActivityTimer.getUseTimeJson(context);
        long currentTime = System.currentTimeMillis();
        HabitUseTime taskRecord;
        // No saved record: start an empty one stamped with the current time.
        if (TextUtils.isEmpty(useTimeJson)) {
            taskRecord = new HabitUseTime();
            taskRecord.mCurrentTime = currentTime;
        } else {
            try {
                taskRecord = new Gson().fromJson(useTimeJson, HabitUseTime.class);
                // A record from another day is replaced, so the picks reset daily.
                if (!DateUtils.isSameDay(currentTime, taskRecord.mCurrentTime)) {
                    taskRecord = new HabitUseTime();
                    taskRecord.mCurrentTime = currentTime;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                // Unparsable JSON falls back to an empty record.
                taskRecord = new HabitUseTime();
            }
        }

        shownAdvertisers.clear();

        // One map goes from advertiser id to its candidate offer, the other from offer id back to
        // its advertiser, for the lookups when building the result.
        Map<Long, MetaOffer> advertiserIdWithOfferHashMap = new HashMap<>();
        Map<Long, MetaAdvertiser> offerAdvertiserIdHashMap = new HashMap<>();
        for (MetaAdvertiser metaAdvertiser : source) {

            MetaOffer offer = metaAdvertiser.getActiveOffer();
            // A candidate is an active offer in the use_time category whose status is init.
            if (offer != null && metaAdvertiser.hasActive()
                    && offer.getCategory().equals("use_time")
                    && offer.getStatus().equals("init")) {
                advertiserIdWithOfferHashMap.put(metaAdvertiser.getId(), offer);
                offerAdvertiserIdHashMap.put(offer.getId(), metaAdvertiser);
            }

            // An offer already listed in today's record replaces that advertiser's candidate, so
            // today's picks stay mapped after their status leaves init.
            if (taskRecord.mTaskList != null && taskRecord.mTaskList.size() > 0) {
                for (UseTimeItem timeItem : taskRecord.mTaskList) {
                    for (MetaOffer metaOffer : metaAdvertiser.getOfferList()) {
                        if (metaOffer.getId() == timeItem.mId) {
                            advertiserIdWithOfferHashMap.put(metaAdvertiser.getId(), metaOffer);
                            offerAdvertiserIdHashMap.put(metaOffer.getId(), metaAdvertiser);
                            break;
                        }
                    }
                }
            }
        }

        // Tops up only while the record holds fewer than limit entries; a full record is kept as
        // is. For example, with limit 3 and one saved pick, at most two are added.
        if (taskRecord.mTaskList == null || taskRecord.mTaskList.size() < limit) {
            if (taskRecord.mTaskList == null) {
                taskRecord.mTaskList = new ArrayList<>();
            }

            // Offer ids already in the record, used so no offer is added twice.
            List<Long> mCoveredList = new ArrayList<>();
            for (UseTimeItem timeItem : taskRecord.mTaskList) {
                mCoveredList.add(timeItem.mId);
            }

            if (priorityIdList != null && priorityIdList.size() > 0) {
                int priorityCount = priorityIdList.size();
                // Priority ids are advertiser ids. Example: with limit 2, an empty record and
                // priorities [7, 9, 4] where only 7 and 4 have candidates, the offers of 7 and 4
                // are added and the loop stops.
                for (int i = 0; i < priorityCount; ++i) {
                    long id = priorityIdList.get(i);
                    if (advertiserIdWithOfferHashMap.containsKey(id)) {
                        MetaOffer oneOffer = advertiserIdWithOfferHashMap.get(id);
                        if (!mCoveredList.contains(oneOffer.getId())) {

                            UseTimeItem newTaskItem = new UseTimeItem();
                            newTaskItem.mId = oneOffer.getId();
                            taskRecord.mTaskList.add(newTaskItem);
                            mCoveredList.add(oneOffer.getId());
                        }
                    }

                    if (taskRecord.mTaskList.size() >= limit) {

                        break;
                    }
                }
            }

            // Remaining slots are filled from the other candidates in HashMap iteration order,
            // which has no defined sequence.
            if (taskRecord.mTaskList.size() < limit) {

                if (advertiserIdWithOfferHashMap.size() > 0) {
                    Set<Long> keySet = advertiserIdWithOfferHashMap.keySet();
                    for (Long id : keySet) {
                        MetaOffer oneOffer = advertiserIdWithOfferHashMap.get(id);
                        if (!mCoveredList.contains(oneOffer.getId())) {
                            UseTimeItem newTaskItem = new UseTimeItem();
                            newTaskItem.mId = oneOffer.getId();
                            taskRecord.mTaskList.add(newTaskItem);
                            mCoveredList.add(oneOffer.getId());
                        }
                        if (taskRecord.mTaskList.size() >= limit) {
                            break;
                        }
                    }
                }
            }
        }

        // Keeps the record's order; listed offers whose advertiser is absent from source are
        // skipped but stay in the saved record.
        if (taskRecord.mTaskList != null && taskRecord.mTaskList.size() > 0) {
            for (UseTimeItem timeItem : taskRecord.mTaskList) {
                MetaAdvertiser advertiser = offerAdvertiserIdHashMap.get(timeItem.mId);
                if (advertiser != null) {

                    shownAdvertisers.add(advertiser);
                }
            }
        }

        // Saves the record, including the day stamp and any new picks, on every call that gets
        // this far.
        ActivityUtils.ActivityTimer.saveUseTimeJson(context, new Gson().toJson(taskRecord));

        offersLiveData.postValue(new ArrayList<>(shownAdvertisers));
    }
}
