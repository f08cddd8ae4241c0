/*
 * Shows the user's withdrawal records as a scrolling list that stays in step with a LiveData held
 * by PriraToManager. onCreate inflates the layout, then initViews finds the list and wires the
 * back button, then setupRecyclerView builds the adapter, subscribes it and attaches it. initViews
 * must run first because setupRecyclerView uses recyclerView. On every emission the adapter's list
 * reference is swapped and the whole list is redrawn. Each row shows date, amount, wallet icon and
 * a coloured status. Records not on PAYPAL may also show an account code and PIN, read from a JSON
 * comment, each with a copy-to-clipboard button.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.tracking.ClickTracker;
import app.withdraw.PriraToManager;
import bs.offerwall5.NumberUtil;
import app.ui.DebouncedClickListener;
import app.ui.ToastThrottle;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.prirato.strategy.base.bean.StrategyWithdrawRecord;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's withdrawal records, fed by the LiveData held in PriraToManager.
 */
public class WithdrawRecordActivity extends BaseActivity {
    /**
     * Assigned in initViews; null until then.
     */
    public RecyclerView recyclerView;
    public RecordAdapter adapter;

    /**
     * Builds an explicit intent for this screen from any Context. setFlags replaces whatever flags
     * the intent held rather than adding to them.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    public final void setupRecyclerView() {
        adapter = new RecordAdapter(this);
        // The observer is bound to this activity's lifecycle, so LiveData only delivers while the
        // screen is started and drops the observer when it is destroyed.
        PriraToManager.getInstance().getWithdrawRecordLiveData().observe(this, new Observer<List<StrategyWithdrawRecord>>() {
            @Override
            public void onChanged(List<StrategyWithdrawRecord> records) {
                // The adapter keeps the emitted list itself, not a copy, and a full
                // notifyDataSetChanged is needed because no per-item diff is computed.
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public final void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.record_list);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        initViews();
        // Must run after initViews, because recyclerView is dereferenced in setupRecyclerView.
        setupRecyclerView();
    }

    /**
     * Renders one row per StrategyWithdrawRecord from the list last given to setRecords. A null or
     * empty list yields zero rows.
     */
    public static class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        public final Context context;
        public List<StrategyWithdrawRecord> records;

        public RecordAdapter(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so layout params resolve.
            return new RecordViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_withdraw_record, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            // Guards against binding before any records arrive, though getItemCount already
            // reports zero in that case.
            if (records != null && records.size() != 0) {
                StrategyWithdrawRecord record = records.get(position);
                holder.dateText.setText(record.getRequestDay());
                // The cash amount is narrowed to float, formatted by NumberUtil, and inserted into
                // the money_with_unit string pattern.
                holder.amountText.setText(context.getResources().getString(R.string.money_with_unit, NumberUtil.formatFloat((float) record.getCashAmount())));
                String walletChannel = record.getWalletChannel();
                // The comparison is exact and case-sensitive: only "PAYPAL" takes this branch, and
                // every other channel goes to the JSON-comment path.
                if (walletChannel.equals("PAYPAL")) {
                    holder.icon.setImageResource(R.drawable.withdraw_paypal_record);
                    // Both groups are hidden explicitly because holders are recycled, and a
                    // previous binding may have left them visible.
                    holder.pinGroup.setVisibility(View.GONE);
                    holder.accountGroup.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(R.drawable.withdraw_sui_record);
                    String comment = record.getComment();
                    // Covers both null and empty comments; neither has account data to show.
                    if (TextUtils.isEmpty(comment)) {
                        holder.pinGroup.setVisibility(View.GONE);
                        holder.accountGroup.setVisibility(View.GONE);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(comment);
                            // A missing "type" defaults to -1, which falls through to the branch
                            // that hides both groups.
                            int type = jsonObject.optInt("type", -1);
                            final String code = jsonObject.optString("code");
                            // optString returns an empty string when a key is absent, so code and
                            // pin are never null here.
                            final String pin = jsonObject.optString("pin", "");
                            // Type 1 shows only the account code, with its own copy button.
                            if (type == 1) {
                                holder.pinGroup.setVisibility(View.GONE);
                                holder.accountGroup.setVisibility(View.VISIBLE);
                                String pinCode = holder.accountText.getResources().getString(R.string.money_account_pin_title);
                                holder.accountText.setText(String.format(pinCode, code));
                                // The listener is replaced on every bind, and each closure
                                // captures this record's code. A recycled holder therefore copies
                                // the value of the row it now shows.
                                holder.copyButton.setOnClickListener(new DebouncedClickListener() {
                                    @Override
                                    public void onSafeClick(View view) {
                                        ClipboardManager cm = (ClipboardManager)holder.copyButton.getContext().getSystemService(CLIPBOARD_SERVICE);
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", code));
                                        ToastThrottle.getInstance().showToast(Toast.makeText(holder.copyButton.getContext(), R.string.money_account_pin_copied, Toast.LENGTH_SHORT));
                                    }
                                });
                            }
                            else if (type == 2) {
                                holder.accountGroup.setVisibility(View.VISIBLE);
                                String pinCode = holder.accountText.getResources().getString(R.string.money_account_pin_title);
                                holder.accountText.setText(String.format(pinCode, code));
                                holder.copyButton.setOnClickListener(new DebouncedClickListener() {
                                    @Override
                                    public void onSafeClick(View view) {
                                        ClipboardManager cm = (ClipboardManager)holder.copyButton.getContext().getSystemService(CLIPBOARD_SERVICE);
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", code));
                                        ToastThrottle.getInstance().showToast(Toast.makeText(holder.copyButton.getContext(), R.string.money_account_pin_copied, Toast.LENGTH_SHORT));
                                    }
                                });
                                holder.pinGroup.setVisibility(View.VISIBLE);
                                String titlePin = holder.pinText.getResources().getString(R.string.money_pin_title);
                                holder.pinText.setText(String.format(titlePin, pin));
                                holder.pinCopyButton.setOnClickListener(new DebouncedClickListener() {
                                    @Override
                                    public void onSafeClick(View view) {
                                        ClipboardManager cm = (ClipboardManager)holder.pinCopyButton.getContext().getSystemService(CLIPBOARD_SERVICE);
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", pin));
                                        ToastThrottle.getInstance().showToast(Toast.makeText(holder.pinCopyButton.getContext(), R.string.money_pin_copied, Toast.LENGTH_SHORT));
                                    }
                                });
                            } else {
                                // Any other type value, including the -1 default, hides both
                                // groups.
                                holder.pinGroup.setVisibility(View.GONE);
                                holder.accountGroup.setVisibility(View.GONE);
                            }

                        } catch (Exception | Error e) {
                            e.printStackTrace();
                            holder.pinGroup.setVisibility(View.GONE);
                            holder.accountGroup.setVisibility(View.GONE);
                        }
                    }
                }
                // Statuses 1, 2 and 4 share money_status_1 with color901, and 100 uses
                // money_status_2 with color903. Every other value, such as 0 or 3, gets
                // money_status_0 with color902.
                switch (record.getStatus()) {
                    case 1:
                    case 2:
                    case 4:
                        holder.statusText.setText(R.string.money_status_1);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color901));
                        break;
                    case 100:
                        holder.statusText.setText(R.string.money_status_2);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color903));
                        break;
                    default:
                        holder.statusText.setText(R.string.money_status_0);
                        holder.statusText.setTextColor(context.getResources().getColor(R.color.color902));
                        break;
                }
            }
        }

        /**
         * Stores the reference only; the caller must notify the adapter afterwards, as the
         * LiveData observer does.
         */
        public void setRecords(List<StrategyWithdrawRecord> records) {
            this.records = records;
        }

        @Override
        public int getItemCount() {
            List<StrategyWithdrawRecord> list = this.records;
            if (list == null || list.size() <= 0) {
                return 0;
            }
            return this.records.size();
        }
    }

    /**
     * Looks up every row subview once when the holder is created, so binding never repeats
     * findViewById.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public View accountGroup;
        public TextView accountText;
        public TextView amountText;
        public TextView dateText;
        public ImageView copyButton;
        public ImageView icon;
        public View pinGroup;
        public ImageView pinCopyButton;
        public TextView pinText;
        public TextView statusText;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public final void bindViews(View rootView) {
            this.icon = (ImageView) rootView.findViewById(R.id.item_icon);
            this.dateText = (TextView) rootView.findViewById(R.id.item_date);
            this.amountText = (TextView) rootView.findViewById(R.id.item_amount);
            this.statusText = (TextView) rootView.findViewById(R.id.item_status);
            this.accountGroup = rootView.findViewById(R.id.item_account_group);
            this.accountText = (TextView) rootView.findViewById(R.id.item_account);
            this.copyButton = (ImageView) rootView.findViewById(R.id.item_account_copy);
            this.pinGroup = rootView.findViewById(R.id.item_pin_group);
            this.pinText = (TextView) rootView.findViewById(R.id.item_pin);
            this.pinCopyButton = (ImageView) rootView.findViewById(R.id.item_pin_copy);
        }
    }
}
