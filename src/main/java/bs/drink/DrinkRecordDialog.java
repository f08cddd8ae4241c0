/*
 * Full-screen dialog that lists drink records in a RecyclerView fed by RecordAdapter. It shows an
 * empty-state view when the adapter has no rows and closes from its close button.
 */
package bs.drink;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drink.RecordAdapter;

import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Lists today's drinks (time and amount) with a delete button on each row.
 */
public class DrinkRecordDialog extends Dialog {

    public DrinkRecordDialog(@NonNull Context context) {
        super(context, R.style.drink_full_screen_dialog_fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drink_record);
        // A new adapter is made for each dialog, and nothing is passed in: RecordAdapter supplies
        // its own rows.
        RecordAdapter adapter = new RecordAdapter();
        RecyclerView list = findViewById(R.id.drink_record_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The empty view's visibility is set here from the adapter's count when the dialog is
        // created: zero rows shows it, and any row hides it.
        findViewById(R.id.drink_record_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.drink_record_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
