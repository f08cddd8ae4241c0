/*
 * Builds the walking guide page used by GuideHelper.showWalkGuide. It has fixed offsets, gravity
 * and anchor, and a view whose title and description show the reward stored under the key
 * guidewalk. Texts are rebuilt on each getView call from the current reward and coin
 * configuration; tips and listeners are ignored.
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

public class WalkGuidePage implements GuidePage {

    public View view;

    @Override
    public int getXOffset() {
        return 0;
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
        view = inflater.inflate(R.layout.layout_guide_walk, null);
        String tasr = view.getResources().getString(R.string.guide_title_reward);
        String tad = view.getResources().getString(R.string.guide_title_description_money);

        // The title shows the raw reward, and the description shows the reward over the coin
        // value. For example, 200 over 1000 gives 0.2 before formatting, and a coin value of 0
        // gives Infinity in float division.
        int reward = TaskRewardConfig.getInstance().getReward("guidewalk");
        String title = String.format(tasr, NumberUtil.formatNumber(reward));
        String description = String.format(tad, NumberUtil.formatThreeDecimals(1.0f * reward / CoinConfig.getInstance().getCoin()));

        // These ids are shared with the water and health layouts, so layout_guide_walk must
        // declare them or setText fails on null.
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
