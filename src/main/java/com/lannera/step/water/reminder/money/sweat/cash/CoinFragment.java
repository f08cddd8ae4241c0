/*
 * Shows the coin balance, its cash equivalent, a withdraw shortcut and a list of daily tasks.
 * onCreateView inflates the layout and binds views with ButterKnife. setupViews then wires the
 * ticker, the click handler and a TaskAdapter. Last, observeAssets subscribes to PriraToManager's
 * asset LiveData under the view lifecycle owner, so updates stop once the view is destroyed. Each
 * non-empty asset list is scanned for the entry named "coin", whose amount fills both the balance
 * and the cash text. The task list is rebound on resume and each time the fragment is shown again
 * after being hidden.
 */
package com.lannera.step.water.reminder.money.sweat.cash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.app.ActivityHolder;
import bs.tracking.ClickTracker;
import app.config.CoinConfig;
import app.event.EventReporter;
import app.mission.task.TaskAdapter;
import com.robinhood.ticker.TickerUtils;
import bs.offerwall5.NumberUtil;
import app.withdraw.PriraToManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseFragment;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.robinhood.ticker.TickerView;

import java.util.List;

public class CoinFragment extends BaseFragment {

    @BindView(R.id.total_asset)
    public TickerView mTotalAsset;
    @BindView(R.id.cash_view)
    public TextView mTotalCash;
    @BindView(R.id.withdraw)
    public TextView mWithdrawal;

    @BindView(R.id.task_recycler_view)
    public RecyclerView mDailyRecyclerView;

    /**
     * Created in setupViews, so it is null before the first onCreateView; onHiddenChanged and
     * onResume check for that.
     */
    public TaskAdapter adapter;

    public final void observeAssets() {
        // getViewLifecycleOwner is only valid once the view exists, which is why this runs from
        // onCreateView after inflation and binding.
        PriraToManager.getInstance().getAssetStockLiveData().observe(this.getViewLifecycleOwner(), new Observer<List<NormalAssetStock>>() {
            @Override
            public void onChanged(List<NormalAssetStock> normalAssetStocks) {
                // A null or empty list leaves the previous texts unchanged. Only the first entry
                // named "coin" is used, because the loop breaks after it.
                if(normalAssetStocks != null && normalAssetStocks.size() > 0){
                    for(NormalAssetStock stock : normalAssetStocks){
                        if(stock.getAssetName().equals("coin")){
                            double assetAmount = stock.getAssetAmount();
                            // The int cast truncates before formatting, so 1234.9 coins is
                            // formatted as 1234.
                            String amount = NumberUtil.formatNumber((int)assetAmount);
                            mTotalAsset.setText(amount);
                            // Cash is coins divided by the configured coins-per-unit rate,
                            // formatted to three decimals. For example, 1500 coins at a rate of
                            // 10000 gives 0.15 before formatting. The 1.0 forces double division,
                            // so a zero rate yields Infinity or NaN rather than an exception.
                            String cash = String.format(getResources().getString(R.string.reward_cash), NumberUtil.formatThreeDecimals(assetAmount * 1.0 / CoinConfig.getInstance().getCoin()));
                            mTotalCash.setText(cash);
                            break;
                        }
                    }
                }
            }
        });
    }

    public final void setupViews() {
        // Gives the TickerView its digit set so it can animate changes between numbers.
        mTotalAsset.setCharacterLists(TickerUtils.provideNumberList());
        mWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Passes task_accepted_layout to the home activity's tab selection.
                // HomeNavigation.selectTab groups this id with the other withdraw-tab aliases.
                ActivityHolder.getHomeActivity().selectTab(R.id.task_accepted_layout);
                EventReporter.reportWithdrawEntranceClick(getContext(), 2);
            }
        });

        adapter = new TaskAdapter();
        adapter.setActivity(this.getActivity());
        mDailyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDailyRecyclerView.setAdapter(adapter);
        // Also called in onHiddenChanged before the data refresh when the fragment reappears.
        adapter.saveHolders();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_coin, container, false);
        ButterKnife.bind(this, contentView);
        setupViews();
        observeAssets();
        // Reports the page on first creation. onHiddenChanged reports it again on each later show.
        EventReporter.reportCashPageShow(getContext());
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only for hide/show transactions and not on first display, which is
        // why onCreateView reports the page itself.
        if (!hidden) {
            EventReporter.reportCashPageShow(getContext());
            if (adapter != null) {
                adapter.saveHolders();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every task row on each resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
