/*
 * Shows the drink records in a RecyclerView, one row each with the amount, the time of day and a
 * delete button. The adapter holds the list returned by DrinkManager.getAllRecords when it is
 * built. A delete goes through DrinkManager.removeRecord, and only on success is the row dropped
 * from this list and the view refreshed.
 */
package app.drink;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bs.app.ActivityHolder;
import app.event.EventReporter;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.util.UnitConverter;
import com.lannera.step.water.reminder.money.sweat.R;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {
    public List<DrinkRecord> records = new ArrayList<>();
    public RecordAdapter() {
        loadRecords();
    }

    /**
     * Replaces the list reference without notifying, so a caller that reloads must also call
     * notifyDataSetChanged for the rows to change.
     */
    public final void loadRecords() {
        records = DrinkManager.getInstance().getAllRecords();
    }

    public class RecordHolder extends RecyclerView.ViewHolder {

        public View topDivider;
        public View bottomDivider;
        public TextView timeText;

        public TextView amountText;
        public ImageView deleteButton;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.amount_text);
            topDivider = itemView.findViewById(R.id.top_divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            amountText = itemView.findViewById(R.id.amount_value);
            deleteButton = itemView.findViewById(R.id.amount_delete);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        final DrinkRecord record = records.get(position);
        // 复用的条目需要先恢复分隔线
        holder.topDivider.setVisibility(View.VISIBLE);
        holder.bottomDivider.setVisibility(View.VISIBLE);
        // The first row hides its top divider and the last row its bottom one; with a single row
        // only the top divider is hidden, because the last-row check sits in the else branch.
        if (position == 0) {
            holder.topDivider.setVisibility(View.INVISIBLE);
        } else if (position == records.size() - 1) {
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        }
        // Amounts are stored in ml; when the metric-unit preference is off, they are shown
        // converted with UnitConverter.mlToOz.
        if (LuckyHealthPrefs.instance.getUseUnitCmKg(ActivityHolder.getCurrentActivity().getApplicationContext())) {
            holder.amountText.setText(String.valueOf(record.amount));
        } else {
            holder.amountText.setText(String.valueOf(UnitConverter.mlToOz(record.amount)));
        }

        Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
        nowCalendar.setTime(new Date(record.time));
        int hour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = nowCalendar.get(Calendar.MINUTE);
        // Formats the record's local time as the hour and a zero-padded minute, such as 9:05 or
        // 14:30.
        holder.timeText.setText(String.format(Locale.getDefault(), "%d:%02d", hour, minute));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                // The row leaves the adapter list only when the database delete succeeded; remove
                // finds the same object bound here. The delete event is reported whether or not
                // the delete succeeded.
                if (DrinkManager.getInstance().removeRecord(record)) {
                    records.remove(record);
                    RecordAdapter.this.notifyDataSetChanged();
                }
                EventReporter.reportDrinkRecordDelete(holder.itemView.getContext());
            }
        });
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drink_item_income_amount, parent, false));
    }

    @Override
    public int getItemCount() {
        // getAllRecords may return null, which counts as no rows.
        return records != null ? records.size() : 0;
    }
}
