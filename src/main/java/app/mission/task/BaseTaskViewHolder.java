/*
 * Shared base for task rows that show an icon, a title, a reward amount and one action button. The
 * constructor looks up the four views and fills them through the abstract getters. updateButton
 * then puts the button into one of three states. In two of them a click calls onAction with the
 * same number, and in the third it shows a throttled done-for-today toast. The listener that the
 * adapter hands in is stored here so subclasses can report claim results through getListener.
 */
package app.mission.task;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import bs.tracking.ClickTracker;
import app.ui.ToastThrottle;
import bs.offerwall5.NumberUtil;
import com.lannera.step.water.reminder.money.sweat.R;

public abstract class BaseTaskViewHolder extends TaskViewHolder {
    protected ImageView icon;
    protected TextView title;
    protected TextView rewardText;
    protected TextView actionButton;
    /**
     * Holds the application context taken from the item view, so toasts and preference reads do
     * not hold on to an activity.
     */
    protected Context appContext2;
    private TaskListener listener;

    public BaseTaskViewHolder(@NonNull View itemView) {
        super(itemView);
        this.appContext2 = itemView.getContext().getApplicationContext();
        // bindViews runs inside this superclass constructor, so getReward, getIconRes and
        // getTitleRes are called before any subclass field initializer or constructor body has
        // run; overrides must not rely on subclass fields.
        bindViews(itemView);
    }
    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }
    public TaskListener getListener() {
        return listener;
    }
    public final void bindViews(View view) {
        icon = view.findViewById(R.id.task_icon);
        title = view.findViewById(R.id.task_title);
        rewardText = view.findViewById(R.id.task_reward_text);
        actionButton = view.findViewById(R.id.task_action_button);
        updateViews();
    }
    
    public void updateViews() {
        icon.setImageResource(getIconRes());
        title.setText(getTitleRes());
        // The reward is shown with a leading plus sign in front of NumberUtil's formatting of the
        // configured amount.
        rewardText.setText("+" + NumberUtil.formatNumber(getReward()));
    }
    public abstract int getReward();
    public abstract int getIconRes();
    public abstract int getTitleRes();

    /**
     * Actions 0 and 1 make the button call onAction with that same value, and 2 keeps it clickable
     * only for the completed toast; any other value leaves the button untouched and only refreshes
     * the labels.
     */
    public void updateButton(int action) {
        switch (action) {
            case 0:
                actionButton.setBackgroundResource(R.drawable.task_btn_blue);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onAction(0);
                    }
                });
                actionButton.setText(R.string.report);
                break;
            case 1:
                actionButton.setBackgroundResource(R.drawable.bg_btn_yellow);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onAction(1);
                    }
                });
                actionButton.setText(R.string.cash);
                break;
            case 2:
                actionButton.setBackgroundResource(R.drawable.task_btn_gray);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // The throttle decides whether this toast actually appears, so rapid taps
                        // on a finished task do not stack toasts.
                        Toast toast = Toast.makeText(appContext2, R.string.daily_task_completed, Toast.LENGTH_SHORT);
                        ToastThrottle.getInstance().showToast(toast);
                    }
                });
                actionButton.setText(R.string.cash_dispensed_today);
                break;
        }
        
        updateViews();
    }
}
