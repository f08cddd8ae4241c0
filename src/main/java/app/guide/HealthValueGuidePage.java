/*
 * Builds the health-value guide page used by GuideHelper.showHealthGuide. It has fixed offsets,
 * gravity and anchor, plus a view whose title and description show the reward configured under the
 * key guidehealthvalue. The text is computed whenever getView runs, so it reflects the current
 * TaskRewardConfig and CoinConfig values; setTips and setGuideListener do nothing.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.CoinConfig;
import app.config.TaskRewardConfig;
import bs.e6.GuidePage;
import bs.offerwall5.NumberUtil;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.third.guideview.GuideBuilder;

public class HealthValueGuidePage implements GuidePage {

    public View view;

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }

    @Override
    public int getGravity() {
        return 16;
    }

    @Override
    public void setTips(String tips) {

    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.layout_guide_health, null);
        String tasr = view.getResources().getString(R.string.guide_title_reward);
        String tad = view.getResources().getString(R.string.guide_title_description_money);

        // The description uses the reward divided by CoinConfig's coin value in float arithmetic:
        // a reward of 500 and a coin value of 10000 give 0.05 before formatting, and a coin value
        // of 0 gives Infinity, or NaN for a zero reward, rather than an exception.
        int reward = TaskRewardConfig.getInstance().getReward("guidehealthvalue");
        String title = String.format(tasr, NumberUtil.formatNumber(reward));
        String description = String.format(tad, NumberUtil.formatThreeDecimals(1.0f * reward / CoinConfig.getInstance().getCoin()));

        // layout_guide_health must contain both tv_water ids; otherwise findViewById returns null
        // and setText throws.
        TextView tv = view.findViewById(R.id.tv_water_title);
        tv.setText(title);

        TextView tvd = view.findViewById(R.id.tv_water_description);
        tvd.setText(description);

        return view;
    }

    @Override
    public void setGuideListener(GuideBuilder.a listener) {
    }
}
