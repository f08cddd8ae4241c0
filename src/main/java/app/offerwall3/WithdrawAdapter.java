/*
 * Shows a list of WithdrawData entries as RecyclerView rows and decides, when a row is tapped,
 * which dialog or withdraw path to open. The caller passes the coin and ticket balances through
 * setUserBalance, and the tap handler checks them against each item's price. Rows for the
 * "withdrawnew" and "withdrawfree" ids show status text taken from shared GlobalViewModel
 * LiveData, through one observer per view holder that is detached and re-attached on every bind.
 * Every dialog dismiss callback and every handleWithdraw callback calls notifyDataSetChanged, so
 * all rows rebind and the tapped row loses the selected state set on tap.
 */
package app.offerwall3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import bs.app.ActivityHolder;
import bs.app.GlobalViewModel;
import app.config.WithdrawConfig;
import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import bs.offerwall5.NumberUtil;
import app.withdraw.PriraToManager;
import app.withdraw.WithdrawManager;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.WithdrawOfferwallActivity;
import com.lannera.step.water.reminder.money.sweat.withdraw.WithdrawData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying withdraw (cash-out) items in a RecyclerView.
 * Handles item display, click logic, and state updates for withdraw options.
 */
public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder> {
    /**
     * Used for the discount string resource and cast to the lifecycle owner for LiveData
     * observation.
     */
    public Context context;
    /**
     * Balances stay 0 until setUserBalance is called, so before that any item with coins above 0
     * opens CoinsDialog, unless an earlier branch in the tap handler matches.
     */
    public int userTickets;
    public int userCoins;
    public LifecycleOwner lifecycleOwner;
    /**
     * The constructor replaces this list with its argument, which may be null; getItemCount treats
     * null as an empty list.
     */
    public List<WithdrawData> withdrawItems = new ArrayList<>();

    /**
     * Constructor for adapter. Shows the given withdraw items.
     */
    public WithdrawAdapter(Context context, ArrayList<WithdrawData> items) {
        this.context = context;
        // The context must implement LifecycleOwner or this cast throws ClassCastException; the
        // status observers are tied to its lifecycle.
        this.lifecycleOwner = (LifecycleOwner)context;
        this.withdrawItems = items;
    }

    /**
     * Loads withdraw items from configuration.
     */
    public final void loadItems() {
        // Replaces the list without notifying the adapter, so rows still show the old data until a
        // notify call.
        this.withdrawItems = WithdrawConfig.getInstance().getWithdrawList(ActivityHolder.getCurrentActivity());
    }

    @NonNull
    @Override
    public WithdrawViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new WithdrawViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final WithdrawViewHolder holder, int position) {
        // Held in a final local so the click listener below uses this exact item even after the
        // holder is rebound.
        final WithdrawData data = this.withdrawItems.get(position);
        holder.cashAmountText.setText("$" + NumberUtil.formatFloatTrimmed(data.cash_amount));
        holder.coinsText.setText(NumberUtil.formatNumber(data.coins));
        holder.assetText.setText(NumberUtil.formatNumber(data.asset_amount));
        // INVISIBLE, not GONE, so the badge keeps its space and the row layout does not shift
        // between ticket and non-ticket items.
        if (!data.asset_name.equals("ticket")) {
            holder.ticketBadge.setVisibility(View.INVISIBLE);
        } else {
            holder.ticketBadge.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so a holder that showed "withdrawnew" could still get day updates
        // after it is rebound to another item; both observers are removed before any new observe.
        // Removing an observer that was never added has no effect.
        GlobalViewModel.getInstance().getDayLiveData().removeObserver(holder.statusObserver);
        GlobalViewModel.getInstance().getSessionLiveData().removeObserver(holder.statusObserver);
        // Only the "withdrawnew" and "withdrawfree" items are unlocked. Every other id gets the
        // lock overlay and loses its info row.
        if (data.id.equals("withdrawnew")) {
            holder.lockOverlay.setVisibility(View.GONE);
            holder.infoRow.setVisibility(View.VISIBLE);
            // The row subscribes only if the day value is already non-empty at bind time; if it is
            // empty now, later values are not shown until the next rebind.
            if (!TextUtils.isEmpty(GlobalViewModel.getInstance().getDayLiveData().getValue())) {
                holder.statusText.setVisibility(View.VISIBLE);
                GlobalViewModel.getInstance().getDayLiveData().observe(this.lifecycleOwner, holder.statusObserver);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else if (data.id.equals("withdrawfree")) {
            holder.lockOverlay.setVisibility(View.GONE);
            holder.infoRow.setVisibility(View.VISIBLE);
            // Besides a non-empty session value, this row also needs the go-to-task guide flag
            // from prefs before it shows and observes its status.
            if (!TextUtils.isEmpty(GlobalViewModel.getInstance().getSessionLiveData().getValue()) && LuckyHealthPrefs.instance.getShowGoToTaskGuideStatus(ActivityHolder.getCurrentActivity())) {
                holder.statusText.setVisibility(View.VISIBLE);
                GlobalViewModel.getInstance().getSessionLiveData().observe(this.lifecycleOwner, holder.statusObserver);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else {
            // Locked rows observe nothing, because both observers were already removed above.
            holder.lockOverlay.setVisibility(View.VISIBLE);
            holder.infoRow.setVisibility(View.GONE);
        }

        // Example: discount 20 becomes the argument "20%" in the withdraw_discount format string;
        // 0 or a negative value hides the label.
        if (data.discount > 0) {
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(String.format(this.context.getString(R.string.withdraw_discount), new Object[]{data.discount + "%"}));
        } else {
            holder.discountText.setVisibility(View.GONE);
        }

        // The null check comes first, so a null type, like any type other than "card", gets the
        // cash icon.
        if (data.type != null && data.type.equals("card")) {
            holder.iconImage.setImageResource(R.drawable.wd_icon_amazon_card);
        } else {
            holder.iconImage.setImageResource(R.drawable.wd_icon_cash);
        }

        // The branch order decides the result: "free" first, then too few tickets, then too few
        // coins, then the two special ids, which skip the frequency and daily limits, and last the
        // limit checks. Example: a "ticket" item with asset_amount 5 while userTickets is 3 opens
        // TicketDialog, and the coin check is never reached.
        holder.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                EventReporter.reportWithdrawGearClick(ActivityHolder.getCurrentActivity(), data.cash_amount + "", data.id);
                // Opens the offerwall screen with no balance or limit check.
                if (data.asset_name.equals("free")) {
                    WithdrawOfferwallActivity.launch(ActivityHolder.getCurrentActivity());
                } else if (data.asset_name.equals("ticket") && WithdrawAdapter.this.userTickets < data.asset_amount) {
                    holder.card.setSelected(true);
                    TicketDialog ticketDialog = new TicketDialog(ActivityHolder.getCurrentActivity());
                    ticketDialog.show();
                    ticketDialog.setDismissListener(new View.OnClickListener() {
                        public void onClick(View dismissView) {
                            ClickTracker.trackClick(dismissView);
                            WithdrawAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else if (WithdrawAdapter.this.userCoins < data.coins) {
                    holder.card.setSelected(true);
                    CoinsDialog coinsDialog = new CoinsDialog(ActivityHolder.getCurrentActivity());
                    coinsDialog.show();
                    coinsDialog.setDismissListener(new View.OnClickListener() {
                        public void onClick(View dismissView) {
                            ClickTracker.trackClick(dismissView);
                            WithdrawAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else if (data.id.equals("withdrawnew") || data.id.equals("withdrawfree")) {
                    holder.card.setSelected(true);
                    app.util.WithdrawManager.handleWithdraw(data, new View.OnClickListener() {
                        public void onClick(View dismissView) {
                            ClickTracker.trackClick(dismissView);
                            WithdrawAdapter.this.notifyDataSetChanged();
                        }
                    }, false);
                } else {
                    // Loads the latest withdraw records into WithdrawManager before counting, so
                    // the frequency and daily counts below use the current LiveData value.
                    WithdrawManager.getInstance().setRecords((List)PriraToManager.getInstance().getWithdrawRecordLiveData().getValue());
                    int count = WithdrawManager.getInstance().getFrequencyLeft(data);
                    // No attempts left for this amount opens the countdown dialog in "amount"
                    // mode, and the daily check is skipped.
                    if (count <= 0) {
                        (new CountdownDialog(ActivityHolder.getCurrentActivity(), "amount")).show();
                    } else {
                        // count is reused to hold the daily limit. Example: a limit of 2 with 2
                        // withdrawals completed today gives 2 >= 2, which opens the "day"
                        // countdown.
                        count = WithdrawConfig.getInstance().getWithdrawType();
                        if (WithdrawManager.getInstance().countTodayCompleted() >= count) {
                            (new CountdownDialog(ActivityHolder.getCurrentActivity(), "day")).show();
                        } else {
                            holder.card.setSelected(true);
                            app.util.WithdrawManager.handleWithdraw(data, new View.OnClickListener() {
                                public void onClick(View dismissView) {
                                    ClickTracker.trackClick(dismissView);
                                    WithdrawAdapter.this.notifyDataSetChanged();
                                }
                            }, false);
                        }
                    }
                }

            }
        });
        // Runs at the end of every bind, so the selected state set in the tap handler lasts only
        // until the row is rebound.
        holder.card.setSelected(false);
    }

    @Override
    public int getItemCount() {
        // Guards against the null list the constructor may store.
        return this.withdrawItems != null ? this.withdrawItems.size() : 0;
    }

    /**
     * Notifies first and then reports one show event for each item in the list, whether or not its
     * row is on screen.
     */
    public void setItems(List<WithdrawData> items) {
        this.withdrawItems = items;
        this.notifyDataSetChanged();

        for(WithdrawData data : this.withdrawItems) {
            EventReporter.reportWithdrawGearShow(ActivityHolder.getCurrentActivity(), data.cash_amount + "", data.id);
        }

    }

    public class WithdrawViewHolder extends RecyclerView.ViewHolder {
        public View card;
        public TextView cashAmountText;
        public TextView coinsText;
        public TextView assetText;
        public View ticketBadge;
        public View lockOverlay;
        public View infoRow;
        public TextView statusText;
        public TextView discountText;
        public ImageView iconImage;
        /**
         * One observer instance per holder lets removeObserver in onBindViewHolder detach exactly
         * this holder's subscription.
         */
        public final Observer<String> statusObserver = new Observer<String>() {
            public void onChanged(String text) {
                statusText.setText(text);
            }
        };

        public WithdrawViewHolder(@NonNull View view) {
            super(view);
            this.card = view.findViewById(R.id.card);
            this.cashAmountText = (TextView)view.findViewById(R.id.tv_cash_amount);
            this.coinsText = (TextView)view.findViewById(R.id.tv_coins);
            this.assetText = (TextView)view.findViewById(R.id.tv_asset_amount);
            this.ticketBadge = view.findViewById(R.id.ll_ticket_badge);
            this.lockOverlay = view.findViewById(R.id.rl_lock_overlay);
            this.infoRow = view.findViewById(R.id.ll_info_row);
            this.statusText = (TextView)view.findViewById(R.id.tv_status);
            this.discountText = (TextView)view.findViewById(R.id.tv_discount);
            this.iconImage = (ImageView)view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Balances are read only when a row is tapped; notifying here rebinds all rows, which also
     * clears any selected state.
     */
    public void setUserBalance(int coins, int tickets) {
        this.userCoins = coins;
        this.userTickets = tickets;
        this.notifyDataSetChanged();
    }
}
