/*
 * Builds the water guide page used by GuideHelper.showWaterGuide. It has constant offsets,
 * including a negative x offset, plus gravity and anchor, and a view whose title and description
 * show the reward stored under guidewater. The strings are rebuilt on every getView call; setTips
 * and setGuideListener have no effect.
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

public class WaterGuidePage implements GuidePage {

    public View view;

    @Override
    public int getXOffset() {
        return -188;
    }

    @Override
    public int getYOffset() {
        return 85;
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
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.layout_guide_water, null);
        String tasr = view.getResources().getString(R.string.guide_title_reward);
        String tad = view.getResources().getString(R.string.guide_title_description_money);

        // The same format strings as the walk and health pages are used, so only the reward key
        // and layout differ; the money figure is reward divided by coin value in floats, for
        // example 300 over 1000 giving 0.3.
        int reward = TaskRewardConfig.getInstance().getReward("guidewater");
        String title = String.format(tasr, NumberUtil.formatNumber(reward));
        String description = String.format(tad, NumberUtil.formatThreeDecimals(1.0f * reward / CoinConfig.getInstance().getCoin()));

        // Both views must exist in layout_guide_water, or findViewById returns null and setText
        // throws.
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
