/*
 * Explains the daily offer-wall task and its coin reward, and passes the two button choices back
 * to the caller. onCreate sets the layout, fills the reward text and wires the back and confirm
 * buttons. Each button dismisses the dialog before calling the listener given through
 * setCancelListener or setConfirmListener.
 */
package app.habit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.daily.HabitConfig;

import bs.tracking.ClickTracker;
import app.ui.BaseDialog;
import bs.offerwall5.NumberUtil;
import bs.offerwall2.EligibilityChecker;

public class OfferWallTaskDialog extends BaseDialog {

    private View.OnClickListener confirmListener, cancelListener;

    public OfferWallTaskDialog(Context context) {
        super(context);
    }

    protected void afterCreate() {

    }

    protected void setupClicks() {
        fillRewardText();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                OfferWallTaskDialog.this.dismiss();
                if (cancelListener != null) {
                    // Listeners receive null instead of the clicked view.
                    cancelListener.onClick(null);
                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                OfferWallTaskDialog.this.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Falls back to 500 when the config is missing or its reward is not positive, then doubles it
     * when isDoubleLimited holds, so a missing config shows 1000 in that case. The formatted
     * number fills the gift_28 string, and every image tag in the resulting HTML is drawn as the
     * coin icon.
     */
    private void fillRewardText() {
        String content = getContext().getString(R.string.gift_28);
        HabitConfig config = HabitConfigCache.getInstance().getConfig("offerwall");
        int reward = 500;
        if (config != null && config.mReward > 0) {
            reward = config.mReward;
        }
        if (EligibilityChecker.isDoubleLimited(getContext())) {
            reward = reward * 2;
        }
        content = String.format(content, NumberUtil.formatNumber(reward));
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(content, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int height = (int) getContext().getResources().getDimension(R.dimen.offer_wall_size_18);
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.coin);
                int width = (int) getContext().getResources().getDimension(R.dimen.offer_wall_size_18_width);
                // The width falls back to the drawable's intrinsic width when the dimension
                // resolves to 0; the height always uses the 18 size.
                drawable.setBounds(0, 0, width == 0 ? drawable.getIntrinsicWidth() : width, height);
                return drawable;
            }
        }, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offer_wall_task);
        setupClicks();
        // An empty hook that runs after the buttons are wired.
        afterCreate();
    }

}
