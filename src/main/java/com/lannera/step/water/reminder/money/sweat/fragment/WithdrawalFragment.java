/*
 * Shows the withdrawal screen: coin, cash and ticket balances, three two-column grids of
 * withdrawal options (main, daily card and newbie), the avatar, an invite icon and a group banner.
 * refreshData loads the task config and builds the adapters over mainList, cardList and
 * newbieList, and observeData subscribes to the withdraw-record and asset-stock LiveData. Each
 * record update runs filterTasks, which rebuilds the three lists, then updateNewbieBonus, then
 * fetchCoinbackData, which claims a coinback mission for each newly seen status-5 record and saves
 * the merged id list. Asset updates push the balances into the adapters. setupRecyclerViews must
 * run before any record update arrives, since filterTasks calls mainAdapter and cardAdapter.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.app.ActivityHolder;
import bs.app.AppStateManager;
import bs.app.GlobalViewModel;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.config.CoinConfig;
import app.config.RemoteConfig;
import app.config.WithdrawConfig;
import app.event.EventReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.invite.CountdownDialog;
import app.invite.InvitePrefs;
import app.invite.InviteSwitch;
import app.offerwall3.EmailWithdrawDialog;
import app.offerwall3.WithdrawAdapter;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.ui.DebouncedClickListener;
import app.util.AnimationFactory;
import bs.offerwall5.Logger;
import bs.offerwall5.NumberUtil;
import app.util.UserInfoUtils;
import app.util.WithdrawManager;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import butterknife.BindView;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawRecordActivity;
import com.lannera.step.water.reminder.money.sweat.acts.invite.InviteActivity;
import com.lannera.step.water.reminder.money.sweat.tele.TeleActivity;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawCoinbackData;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.prirato.strategy.normal.bean.NormalMissionResult;
import com.prirato.toolbox.bean.PrivacyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalFragment extends BFragment {
    @BindView(R.id.cash_amount)
    public TextView mCashAmount;
    @BindView(R.id.coin_amount)
    public TextView mCoinAmount;
    @BindView(R.id.daily_card_main)
    public View dailyCardPannel;
    @BindView(R.id.layoutOne)
    public View newbieBonusView;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.recyclerViewCard)
    public RecyclerView mRecyclerViewCard;
    @BindView(R.id.recycler_view_new)
    public RecyclerView mRecyclerViewNew;
    @BindView(R.id.tv_ticket)
    public TextView mTicketAmount;
    @BindView(R.id.head_image)
    public ImageView mHeadView;
    @BindView(R.id.tv_withdrawal_introduction)
    public TextView withdrawRulesView;
    @BindView(R.id.ivTeleBanner)
    public ImageView mTeleBanner;
    @BindView(R.id.local_invite_icon)
    public ImageView mInviteIcon;

    /**
     * Last coin and ticket balances seen by the asset observer, passed to every adapter; an update
     * without one of these assets keeps its previous value.
     */
    public int coinAmount;
    public int ticketAmount;
    public WithdrawAdapter mainAdapter;
    public WithdrawAdapter cardAdapter;
    public WithdrawAdapter newbieAdapter;
    /**
     * allTasks and cardTasks hold the configured main and card tasks; the three lists below hold
     * what the grids show and are refilled by filterTasks.
     */
    public List<WithdrawData> allTasks = new ArrayList();
    public List<WithdrawData> cardTasks = new ArrayList();
    public List<WithdrawData> mainList = new ArrayList();
    public List<WithdrawData> newbieList = new ArrayList();
    public List<WithdrawData> cardList = new ArrayList();
    /** The invite popup, shown once while the invite has not been shown. */
    public CountdownDialog inviteDialog;

    /**
     * Runs on first view creation and each time the fragment is shown again, replacing the task
     * config and the three adapters. The lists are not cleared here, so the new adapters show the
     * old entries until the next record update refills them.
     */
    public final void refreshData() {
        loadHeadImage();
        allTasks = WithdrawConfig.getInstance().getWithdrawList(getContext());
        cardTasks = WithdrawConfig.getInstance().getCardList();
        setupRecyclerViews();
        // The count is joined with its unit before formatting: 1 gives "1 time", 3 gives "3
        // times".
        int withdrawTime = WithdrawConfig.getInstance().getWithdrawType();
        String text = String.format(
                getContext().getResources().getString(R.string.withdraw_once),
                withdrawTime + (withdrawTime > 1 ? " times" : " time"));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        withdrawRulesView.setText(builder);

    }

    @Override // com.lannera.step.water.reminder.money.sweat.fragment.BFragment
    public void initData() {
        observeData();
    }

    @Override // com.lannera.step.water.reminder.money.sweat.fragment.BFragment
    public int getLayoutId() {
        return R.layout.fragment_ri_withdrawal;
    }

    @Override // com.lannera.step.water.reminder.money.sweat.fragment.BFragment
    public void initView(View view) {
        view.findViewById(R.id.withdraw_record_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                WithdrawRecordActivity.start(getContext());
            }
        });
        refreshData();
        updateInviteIcon();
    }

    /**
     * refreshData comes before initData, so the new adapters already exist when the re-added
     * record observer receives the current value, which LiveData delivers to a newly added active
     * observer.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
            initData();
            updateInviteIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInviteIcon();
    }

    public final void setupRecyclerViews() {
        // The media source is lowercased, so "Organic" also matches. Organic users get no newbie
        // grid and newbieAdapter stays null, which the asset observer checks for.
        if ("organic".equals(LuckyHealthPrefs.instance.getAfMediaSource(getContext()).toLowerCase())) {
            newbieBonusView.setVisibility(View.GONE);
        } else {
            // Each grid has two columns. Each adapter is built over the shared list field, and
            // later setItems calls pass that same list back in.
            GridLayoutManager newbieLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerViewNew.setLayoutManager(newbieLayoutManager);
            newbieAdapter = new WithdrawAdapter(getContext(), (ArrayList) newbieList);
            mRecyclerViewNew.setAdapter(newbieAdapter);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mainAdapter = new WithdrawAdapter(getContext(), (ArrayList) mainList);
        mRecyclerView.setAdapter(mainAdapter);

        GridLayoutManager cardLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerViewCard.setLayoutManager(cardLayoutManager);
        cardAdapter = new WithdrawAdapter(getContext(), (ArrayList) cardList);
        mRecyclerViewCard.setAdapter(cardAdapter);
    }

    /**
     * Called by filterTasks after newbieList has been cleared, so only the entries added here end
     * up in the newbie grid. Organic users skip the grid and run the withdraw guide flow, with the
     * guide pref first set to "one" if it is empty.
     */
    public final void updateNewbieBonus(List<StrategyWithdrawRecord> recordList) {
        if ("organic".equals(LuckyHealthPrefs.instance.getAfMediaSource(getContext()).toLowerCase())) {
            if (TextUtils.isEmpty(LuckyHealthPrefs.instance.getWithdrawGuide(getContext()))) {
                LuckyHealthPrefs.instance.setWithdrawGuide(getContext(), "one");
            }
            WithdrawManager.runGuideFlow(getContext());
        } else {
            boolean hasWithdrawNew = false;
            boolean hasWithdrawFree = false;
            // A newbie offer counts as taken when any record carries its task id with a status
            // other than 5; records with status 5 leave the offer available.
            for (StrategyWithdrawRecord record : recordList) {
                if (record.getWithdrawTaskId().equals("withdrawnew") && record.getStatus() != 5) {
                    hasWithdrawNew = true;
                }
                if (record.getWithdrawTaskId().equals("withdrawfree") && record.getStatus() != 5) {
                    hasWithdrawFree = true;
                }
            }

            // The "new" and "free" entries are read from the withdraw config; if either key is
            // missing or fails to parse, the catch below skips the rest of this block and the
            // panel keeps its current visibility.
            JSONObject jsonObject = WithdrawConfig.getInstance().getWithdrawConfig();
            try {
                JSONObject newbieNew = jsonObject.getJSONObject("new");
                WithdrawData data = new Gson().fromJson(newbieNew.toString(), WithdrawData.class);

                JSONObject newbieFree = jsonObject.getJSONObject("free");
                WithdrawData freeData = new Gson().fromJson(newbieFree.toString(), WithdrawData.class);


                // The free entry needs no open withdrawfree record and a newbie withdraw time
                // above -1; the new entry needs a non-empty day value and no open withdrawnew
                // record. Both insert at index 0, so when both qualify the list is [new, free].
                if (!hasWithdrawFree) {
                    if (freeData != null) {
                        if (LuckyHealthPrefs.instance.getNewbieWithdrawTime(getContext()) > -1) {
                            newbieList.add(0, freeData);
                        }
                    }
                }
                if (!TextUtils.isEmpty(GlobalViewModel.getInstance().getDayLiveData().getValue())) {
                    if (!hasWithdrawNew) {
                        if (data != null) {
                            newbieList.add(0, data);
                            showNewbieDialog(data);
                        }
                    }
                }

                if (newbieList.size() > 0) {
                    newbieAdapter.setItems(newbieList);
                    newbieBonusView.setVisibility(View.VISIBLE);
                } else {
                    newbieBonusView.setVisibility(View.GONE);
                }
            } catch (Exception | Error e) {

            }
        }

        // Runs in both branches and after filterTasks has refilled cardList, so the daily-card
        // panel hides whenever every card task was filtered out.
        if (cardList.size() > 0) {
            dailyCardPannel.setVisibility(View.VISIBLE);
        } else {
            dailyCardPannel.setVisibility(View.GONE);
        }
    }

    /**
     * Only records with status 5 whose task id is neither newbie task qualify; with none, the
     * stored data is not even read. If the query fails, nothing is claimed or saved, and the next
     * record update tries again.
     */
    public final void fetchCoinbackData(List<StrategyWithdrawRecord> recordList) {
        List<StrategyWithdrawRecord> completedList = new ArrayList<>();
        for (StrategyWithdrawRecord record : recordList) {
            String taskId = record.getWithdrawTaskId();
            if (record.getStatus() == 5 && !taskId.equals("withdrawnew") && !taskId.equals("withdrawfree")) {
                completedList.add(record);
            }
        }
        if (completedList.size() <= 0) {
            return;
        }
        // 读取隐私数据 WithdrawCoinbackData
        PriraToManager.getInstance().queryPrivacyData("withdraw_coin_back_data", new ResultCallback<PrivacyInfo>() {
            @Override
            public void onSuccess(PrivacyInfo privacyInfo) {
                String privacyValue = privacyInfo.getPrivacyValue();
                List<WithdrawCoinbackData> dataList = new ArrayList<>();
                Set<String> dataIdList = new HashSet<>();
                // A parse error stops the loop but keeps the entries read before it, so their ids
                // still count as already handled.
                if (!TextUtils.isEmpty(privacyValue)) {
                    try {
                        JSONArray array = new JSONArray(privacyValue);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                WithdrawCoinbackData data = new Gson().fromJson(jsonObject.toString(), WithdrawCoinbackData.class);
                                if (data != null) {
                                    dataIdList.add(data.id);
                                    dataList.add(data);
                                }
                            }
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                saveCoinbackData(completedList, dataIdList, dataList);
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    /**
     * The new entries are the records whose id is not in dataIdList. Example: stored ids {a} and
     * records a and b give coinbackList [b]. With no new entries it returns before claiming or
     * saving.
     */
    public final void saveCoinbackData(List<StrategyWithdrawRecord> coinBackRecordList,
                                  Set<String> dataIdList, List<WithdrawCoinbackData> datas) {
        List<WithdrawCoinbackData> coinbackList = new ArrayList<>();
        for (StrategyWithdrawRecord record : coinBackRecordList) {
            String id = record.getId();
            if (!dataIdList.contains(id)) {
                WithdrawCoinbackData data = new WithdrawCoinbackData();
                data.id = id;
                data.task_id = record.getWithdrawTaskId();
                coinbackList.add(data);
            }
        }
        if (coinbackList.size() <= 0) {
            return;
        }

        // Maps each task id to its coinback mission, over all configured main and card tasks.
        Map<String, String> taskIdMission = new HashMap<>();
        for (WithdrawData withdrawData : allTasks) {
            taskIdMission.put(withdrawData.id, withdrawData.coinback);
        }
        for (WithdrawData withdrawData : cardTasks) {
            taskIdMission.put(withdrawData.id, withdrawData.coinback);
        }

        for (WithdrawCoinbackData data : coinbackList) {
            // taskId is null when the record's task id is in neither configured list; that null is
            // passed to claimMission as is.
            final String taskId = taskIdMission.get(data.task_id);
            PriraToManager.getInstance().claimMission(getContext(), taskId, new ResultCallback<NormalMissionResult>() {
                @Override
                public void onSuccess(NormalMissionResult normalMissionResult) {
                    // 领取任务奖励成功
                    Logger.debug("WithdrawalFragment", "doMission success:" + taskId);
                }

                @Override
                public void onFailed(int i, String s) {
                    // 领取任务奖励失败
                    Logger.debug("WithdrawalFragment", "doMission failed:" + i + ", " + s + ", " + taskId);
                }
            });
        }
        // Stored entries go after the new ones, so the saved array is the full history: stored [a]
        // and new [b] save [b, a].
        if (datas.size() > 0) {
            coinbackList.addAll(datas);
        }

        // 存储隐私数据
        PriraToManager.getInstance().savePrivacyData("withdraw_coin_back_data",
                new Gson().toJsonTree(coinbackList, new TypeToken<List<WithdrawCoinbackData>>() {

                }.getType()).getAsJsonArray().toString(), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Logger.debug("WithdrawalFragment", "savePrivateValue success");
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        Logger.debug("WithdrawalFragment", "savePrivateValue failed : " + i + ", " + s);
                    }
                });

    }

    /**
     * The dialog shows only while the withdraw guide pref is empty; the organic path sets it to
     * "one", so those users never reach it.
     */
    public final void showNewbieDialog(WithdrawData data) {
        if (TextUtils.isEmpty(LuckyHealthPrefs.instance.getWithdrawGuide(getContext()))) {
            new EmailWithdrawDialog(getActivity(), data, "").show();
        }
    }

    /**
     * Each configured task is hidden only when its frequency_type is 3 and its count of matching
     * records with a status other than 5 reaches frequency. Example: frequency 2 and records with
     * statuses 1, 1 and 5 give a count of 2, so the task is hidden. Tasks with other frequency
     * types always show.
     */
    public final void filterTasks(List<StrategyWithdrawRecord> recordList) {
        mainList.clear();
        newbieList.clear();
        cardList.clear();

        // Filter mainRecyclerView tasks
        for (WithdrawData data : allTasks) {
            int todayCount = 0;
            for (StrategyWithdrawRecord record : recordList) {
                if (record.getWithdrawTaskId().equals(data.id) && record.getStatus() != 5) {
                    todayCount++;
                }
            }
            if (data.frequency_type == 3 && todayCount >= data.frequency) {
                continue;
            }
            mainList.add(data);
        }
        mainAdapter.setItems(mainList);

        // Filter cardRecyclerView tasks
        for (WithdrawData data : cardTasks) {
            int todayCount = 0;
            for (StrategyWithdrawRecord record : recordList) {
                if (record.getWithdrawTaskId().equals(data.id) && record.getStatus() != 5) {
                    todayCount++;
                }
            }
            if (data.frequency_type == 3 && todayCount >= data.frequency) {
                continue;
            }
            cardList.add(data);
        }
        cardAdapter.setItems(cardList);

        // Order matters here. Newbie entries go into the list cleared above.
        updateNewbieBonus(recordList);
        // This uses allTasks and cardTasks to map task ids to coinback missions, so it relies on
        // refreshData having loaded them.
        fetchCoinbackData(recordList);
    }

    public void observeData() {
        // initData runs with each new view, while these observers live as long as the fragment.
        PriraToManager.getInstance().getWithdrawRecordLiveData().removeObservers(this);
        PriraToManager.getInstance().getAssetStockLiveData().removeObservers(this);

        PriraToManager.getInstance().getWithdrawRecordLiveData().observe(this, new Observer<List<StrategyWithdrawRecord>>() {
            @Override
            public void onChanged(List<StrategyWithdrawRecord> recordList) {
                filterTasks(recordList);
                // The banner is refreshed only when some record has a status other than 5;
                // otherwise its visibility is left as it was.
                if (recordList != null) {
                    boolean hasOnGoing = false;
                    for (StrategyWithdrawRecord record : recordList) {
                        if (record.getStatus() != 5) {
                            hasOnGoing = true;
                            break;
                        }
                    }
                    if (hasOnGoing) {
                        refreshTeleBanner();
                    }
                }
            }
        });


        PriraToManager.getInstance().getAssetStockLiveData().observe(this, new Observer<List<NormalAssetStock>>() {
            @Override
            public void onChanged(List<NormalAssetStock> normalAssetStocks) {
                if (normalAssetStocks != null && normalAssetStocks.size() > 0) {
                    for (NormalAssetStock assetStock : normalAssetStocks) {
                        if (assetStock.getAssetName().equals("ticket")) {
                            // Amounts are cast to int, so any fractional part is dropped before
                            // display and before reaching the adapters.
                            ticketAmount = (int) assetStock.getAssetAmount();

                            mTicketAmount.setText(NumberUtil.formatNumber((int) assetStock.getAssetAmount()));
                        } else if (assetStock.getAssetName().equals("coin")) {
                            coinAmount = (int) assetStock.getAssetAmount();
                            mCoinAmount.setText(NumberUtil.formatNumber((int) assetStock.getAssetAmount()));
                            // Cash is coins divided by CoinConfig's coin value: 2500 coins with a
                            // value of 1000 give 2.5, shown through formatThreeDecimals in the
                            // withdraw_cash text.
                            double asset = assetStock.getAssetAmount() * 1.0 / CoinConfig.getInstance().getCoin();
                            String text = String.format(getResources().getString(R.string.withdraw_cash), NumberUtil.formatThreeDecimals(asset));
                            mCashAmount.setText(text);
                        }
                    }
                    // coinAmount and ticketAmount
                    mainAdapter.setUserBalance(coinAmount, ticketAmount);
                    cardAdapter.setUserBalance(coinAmount, ticketAmount);
                    if (newbieAdapter != null) {
                        newbieAdapter.setUserBalance(coinAmount, ticketAmount);
                    }

                }
            }
        });

        // This observer is tied to the view lifecycle rather than the fragment, and it reloads the
        // avatar each time the flag changes.
        AppStateManager.getInstance().getFlagLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                loadHeadImage();
            }
        });
    }

    /**
     * With no avatar URL the previous image stays, but the click listener is still set. The corner
     * radius is half the bottom_user_head dimension, so a value of 80px gives a 40px radius.
     */
    public final void loadHeadImage() {
        String headurl = UserInfoUtils.getAvatar(getContext());
        if (!TextUtils.isEmpty(headurl)) {
            int size = (int) getResources().getDimension(R.dimen.bottom_user_head) / 2;
            Glide.with(getContext())
                    .load(headurl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(size)))
                    .placeholder(R.drawable.global_notify_icon)
                    .into(mHeadView);
        }
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                ActivityHolder.getHomeActivity().onAvatarClick();
            }
        });
    }

    /**
     * Runs on resume and each time the fragment is shown. The early return keeps the shake
     * animation and show event to once while the icon is visible. Organic users or a disabled
     * switch hide the icon. While hasInviteShown is false, the invite popup shows instead, once.
     */
    public final void updateInviteIcon() {
        if (mInviteIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        if ("organic".equals(LuckyHealthPrefs.instance.getAfMediaSource(getContext()).toLowerCase())
                || !InviteSwitch.isEnabled()) {
            mInviteIcon.setVisibility(View.GONE);
            return;
        }
        if (!InvitePrefs.instance.hasInviteShown(getContext())) {
            // The null check keeps it to one dialog per fragment instance, even though this method
            // runs on every resume and every show.
            if (inviteDialog == null) {
                inviteDialog = new CountdownDialog(getActivity());
                inviteDialog.show();
            }
            return;
        }
        mInviteIcon.setVisibility(View.VISIBLE);
        mInviteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                InviteActivity.start(getContext());
                EventReporter.reportInviteEntranceClick(getContext(), "icon");
            }
        });
        Animation animation = AnimationFactory.createShakeAnimation(6);
        mInviteIcon.startAnimation(animation);
        EventReporter.reportInviteEntranceShow(getContext(), "icon");
    }

    /**
     * Called on record updates, so the show event is reported each time an update contains a
     * record with a status other than 5. A missing "enable" key or an empty "tele_url" hides the
     * banner, while a JSON parse error leaves its visibility unchanged.
     */
    public final void refreshTeleBanner() {

        String json = RemoteConfig.getInstance().getVipGroupConfig();
        if (TextUtils.isEmpty(json)) {
            mTeleBanner.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean enable = jsonObject.optBoolean("enable", false);
            String url = jsonObject.optString("tele_url", "");
            if (enable && !TextUtils.isEmpty(url)) {
                mTeleBanner.setVisibility(View.VISIBLE);
                EventReporter.reportTeleBannerShow(getContext());
                mTeleBanner.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        TeleActivity.start(getContext(), url);
                        EventReporter.reportTeleBannerClick(getContext());
                    }
                });
            } else {
                mTeleBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
