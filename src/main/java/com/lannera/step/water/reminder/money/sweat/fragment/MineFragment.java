/*
 * Shows the user's profile screen: name, id, avatar, version text, and a live coin balance with
 * its cash equivalent. onCreateView inflates the layout and lets ButterKnife fill the annotated
 * fields. It then calls setupViews, which reads the stored user record and wires the click
 * handlers, and observeTotalAsset, which keeps the balance in step with the asset stock LiveData.
 * Page-show events are reported both on creation and whenever the fragment is un-hidden.
 */
package com.lannera.step.water.reminder.money.sweat.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import bs.app.ActivityHolder;
import app.withdraw.PriraToManager;
import app.config.CoinConfig;
import app.event.EventReporter;
import bs.offerwall5.NumberUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import bs.d5.LuckyHealthPrefs;
import com.robinhood.ticker.TickerUtils;
import bs.tracking.ClickTracker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.PrivacyPolicyActivity;
import com.lannera.step.water.reminder.money.sweat.activity.TermOfUseActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserInfoDetailActivity;
import com.lannera.step.water.reminder.money.sweat.common.BaseFragment;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.google.gson.Gson;
import com.prirato.strategy.normal.bean.NormalAssetStock;
import com.robinhood.ticker.TickerView;

import java.util.List;

public class MineFragment extends BaseFragment {

    @BindView(R.id.head_view)
    public ImageView mHeadView;

    @BindView(R.id.user_name)
    public TextView mUserName;

    @BindView(R.id.user_id)
    public TextView mUserID;

    @BindView(R.id.privacy)
    public View mPrivacy;

    @BindView(R.id.user_data)
    public View mUserData;

    @BindView(R.id.physical_edit)
    public View mPhysicalEdit;

    @BindView(R.id.version_info)
    public TextView mVersionInfo;

    @BindView(R.id.total_asset)
    public TickerView mTotalAsset;

    @BindView(R.id.total_cash)
    public TextView mTotalCash;

    @BindView(R.id.withdraw)
    public TextView mWithdraw;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before the two calls below, since both dereference the bound fields at
        // once.
        ButterKnife.bind(this, view);
        setupViews();
        observeTotalAsset();
        // The show event is sent once when the view is built. Later showings through hide/show
        // transactions do not rebuild the view, so onHiddenChanged reports those instead.
        EventReporter.reportMePageShow(getContext());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventReporter.reportMePageShow(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void observeTotalAsset() {
        // The observer is tied to the view lifecycle, so updates stop once this fragment's view is
        // destroyed and cannot reach the released views.
        PriraToManager.getInstance().getAssetStockLiveData().observe(getViewLifecycleOwner(), new Observer<List<NormalAssetStock>>() {
            @Override
            public void onChanged(List<NormalAssetStock> stocks) {
                // A null or empty list leaves whatever balance is already displayed.
                if (null == stocks || stocks.size() <= 0) {
                    return;
                }
                for (NormalAssetStock stock:stocks) {
                    // Only the first stock named "coin" is shown; the loop stops there. For a coin
                    // amount of 12345.6, the ticker shows the formatted integer part 12345. The
                    // cash line is the amount divided by CoinConfig's coin value, formatted to
                    // three decimals; with a coin value of 10000 that is 1.23456 before
                    // formatting.
                    if (stock.getAssetName().equals("coin")) {
                        double coin = stock.getAssetAmount();
                        String amount = NumberUtil.formatNumber((int)coin);
                        mTotalAsset.setText(amount);
                        String totalCash = String.format(getResources().getString(R.string.cash_format),
                                NumberUtil.formatThreeDecimals(coin * 1.0 / CoinConfig.getInstance().getCoin()));
                        mTotalCash.setText(totalCash);
                        break;
                    }
                }
            }
        });
    }

    public final void setupViews() {
        // The stored user is a JSON string. When it is empty, no parsing happens, user stays null,
        // and the name and id keep their layout text.
        String userInfo = LuckyHealthPrefs.instance.getUserInfo(getContext());
        UserInfo user = null;
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            user = gson.fromJson(userInfo, UserInfo.class);
        }
        if (user != null) {
            mUserID.setText(user.mId);
            mUserName.setText(user.mName);
        }

        // The ticker needs a character list to animate digit changes. Without one, its setText
        // calls would not roll between digits.
        mTotalAsset.setCharacterLists(TickerUtils.provideNumberList());
        mHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
            }
        });

        // Loading is skipped for an empty avatar value and for the literal text "null", so the
        // layout's default image stays.
        if (user != null && !TextUtils.isEmpty(user.mAvatar) && !user.mAvatar.equals("null")) {
            // A corner radius of half the avatar size makes the avatar round
            int avatarSize = (int)getResources().getDimension(R.dimen.mine_avatar_size)/2;
            RequestBuilder<Drawable> glideRequestBuilder = Glide.with(getContext())
                    .load(user.mAvatar).apply(RequestOptions.bitmapTransform(new RoundedCorners(avatarSize)));
            // The placeholder shows while Glide fetches the image, and stays if the load fails.
            glideRequestBuilder.placeholder(R.drawable.default_avatar)
                    .into(mHeadView);
        }

        mUserID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // A tap on the id copies its current text to the system clipboard as plain text.
                ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", mUserID.getText().toString());
                cmb.setPrimaryClip(clipData);
            }
        });

        mPhysicalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Intent intent = new Intent();
                // The "from" extra tells UserInfoDetailActivity that it was opened from this
                // screen.
                intent.putExtra("from", "mine_fragment");
                intent.setClass(getContext(), UserInfoDetailActivity.class);
                startActivity(intent);
                EventReporter.reportUserInfoEditClick(getContext());
            }
        });

        mPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                PrivacyPolicyActivity.launchPrivacyPolicy(getContext());
            }
        });

        mUserData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                TermOfUseActivity.start(getContext());
            }
        });

        // The version shown is a fixed string placed into the localized mine_version format.
        String versionInfo = String.format(getResources().getString(R.string.mine_version), "3.0.1");
        mVersionInfo.setText(versionInfo);
        mWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Withdraw does not open a screen of its own. It switches the home activity to the
                // wallet tab, so that activity must be held by ActivityHolder when the tap
                // happens.
                ActivityHolder.getHomeActivity().selectTab(R.id.wallet);
                EventReporter.reportWithdrawEntranceClick(getContext(), 1);
            }
        });
    }
}
