/*
 * Shows the amounts just claimed for a student, taken from the constructor, with a close button
 * and a button to the withdrawal screen. bindViews runs from onCreate after the layout is set, so
 * the views exist when it looks them up.
 */
package app.invite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bs.app.ActivityHolder;
import bs.tracking.ClickTracker;
import app.ui.BaseDialog;
import bs.offerwall5.NumberUtil;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.HomeActivity;

public class RewardDialog extends BaseDialog {
    // close button
    public TextView closeButton;
    // home button
    public TextView homeButton;
    // reward coin
    public View coinLayout;
    public TextView coinText;
    public int coins;
    // reward ticket
    public View ticketLayout;
    public TextView ticketText;
    public int tickets;

    /**
     * A count of zero or less hides that reward's row; StudentAdapter.claimReward passes -1 for a
     * reward that was not granted.
     */
    public RewardDialog(@NonNull Context context, int coins, int tickets) {
        super(context);
        this.coins = coins;
        this.tickets = tickets;
    }

    public final void bindViews() {
        // close button
        closeButton = findViewById(R.id.invite_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                dismiss();
            }
        });
        // home
        homeButton = findViewById(R.id.invite_reward_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                // Opens the home screen on its "withdrawal" fragment, then finishes whichever
                // activity ActivityHolder reports as current, and finally dismisses this dialog.
                HomeActivity.startHomeWithFragment(getContext(), "withdrawal");
                ActivityHolder.getCurrentActivity().finish();
                dismiss();
            }
        });
        // coin
        coinLayout = findViewById(R.id.invite_reward_coin_layout);
        coinText = findViewById(R.id.invite_reward_coin);
        // E.g. coins 21000 shows the formatted amount, while coins -1 leaves the coin row GONE.
        if (coins > 0) {
            coinLayout.setVisibility(View.VISIBLE);
            coinText.setText(NumberUtil.formatNumber(coins));
        } else {
            coinLayout.setVisibility(View.GONE);
        }
        // ticket
        ticketLayout = findViewById(R.id.invite_reward_ticket_layout);
        ticketText = findViewById(R.id.invite_reward_ticket);
        // Same rule for tickets, so a ticket-only claim shows just the ticket row.
        if (tickets > 0) {
            ticketLayout.setVisibility(View.VISIBLE);
            ticketText.setText(NumberUtil.formatNumber(tickets));
        } else {
            ticketLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_reward_dialog);
        bindViews();
    }
}
