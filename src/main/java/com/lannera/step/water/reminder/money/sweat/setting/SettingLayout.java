/*
 * Settings screen view that inflates its own layout, fills a profile header from the user-info
 * JSON kept in LuckyHealthPrefs, and routes taps on its three menu rows to the privacy, terms and
 * profile-edit screens. Construction inflates and binds the child views, then calls loadUserInfo,
 * which parses the stored JSON with Gson, fills the name, id and avatar, and wires the avatar and
 * copy-id click handlers. refresh reruns loadUserInfo, so callers use it after the stored profile
 * changes. The class is itself the click listener for the menu rows, and each handled click goes
 * to ClickTracker first.
 */
package com.lannera.step.water.reminder.money.sweat.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import bs.tracking.ClickTracker;
import app.event.EventReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import bs.d5.LuckyHealthPrefs;
import app.ui.ToastThrottle;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.activity.PrivacyPolicyActivity;
import com.lannera.step.water.reminder.money.sweat.activity.TermOfUseActivity;
import com.lannera.step.water.reminder.money.sweat.activity.UserInfoDetailActivity;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.google.gson.Gson;

public class SettingLayout extends ConstraintLayout implements View.OnClickListener{

    public ImageView avatarView;
    public TextView nameView;

    public TextView idView;
    public View copyButton;

    public SettingMenuItem editItem;
    public SettingMenuItem privacyItem;
    public SettingMenuItem termsItem;

    public TextView versionText;

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Both constructors end here, so each instance is bound before use; a menu-row id missing from
     * setting_layout would make findViewById return null and the following setOnClickListener
     * throw.
     */
    public final void initView(Context context, AttributeSet attrs) {
        ViewGroup.inflate(context, R.layout.setting_layout, this);
        avatarView = findViewById(R.id.user_avatar);
        nameView = findViewById(R.id.user_name);
        idView = findViewById(R.id.user_id);
        copyButton = findViewById(R.id.id_copy_btn);
        editItem = findViewById(R.id.edit_user_info);
        editItem.setOnClickListener(this);
        privacyItem = findViewById(R.id.privacy_policy);
        privacyItem.setOnClickListener(this);
        termsItem = findViewById(R.id.terms);
        termsItem.setOnClickListener(this);
        versionText = findViewById(R.id.version);
        String template = getResources().getString(R.string.version_template);
        // The fixed version string fills the first format specifier of the version_template
        // resource.
        String version = String.format(template, "3.0.1");
        versionText.setText(version);
        // The profile is loaded last, after every view it writes to has been bound.
        loadUserInfo();
    }


    /**
     * Can run repeatedly: each call replaces the avatar and copy-button listeners instead of
     * adding more. When nothing is stored or parsing yields null, name and id keep whatever text
     * they already show.
     */
    public final void loadUserInfo() {
        String userInfoStr = LuckyHealthPrefs.instance.getUserInfo(getContext());
        UserInfo userInfo = null;
        // An empty or missing preference leaves userInfo null instead of handing Gson an empty
        // string.
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        }
        if (userInfo != null) {
            nameView.setText(userInfo.mName);
            idView.setText(userInfo.mId);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An avatar tap is only recorded for tracking and opens nothing.
                ClickTracker.trackClick(v);
            }
        });
        // The literal text "null" counts as no avatar, so no load starts; then, or with no user
        // info, the avatar keeps its current image.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mAvatar) && !userInfo.mAvatar.equals("null")) {
            // half the avatar size as corner radius gives a round avatar
            int radius = (int) getResources().getDimension(R.dimen.user_avatar_size) / 2;
            // For example, a user_avatar_size of 80px gives a radius of 40px; the placeholder
            // shows until Glide puts the rounded image into avatarView.
            Glide.with(getContext())
                    .load(userInfo.mAvatar)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .placeholder(R.mipmap.user_avatar_default)
                    .into(avatarView);
        }
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                ClipboardManager cmb = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the id view shows at tap time, which stays at the layout default
                // if no user info was ever loaded.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", idView.getText().toString()));
                // The success toast is handed to ToastThrottle instead of being shown directly.
                ToastThrottle.getInstance().showToast(Toast.makeText(getContext(), R.string.toast_copy_success, Toast.LENGTH_SHORT));
            }
        });
    }

    public void refresh(){
        // Rereads the stored profile so the header matches it after edits.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        Context context =  getContext();
        switch (id) {
            case R.id.privacy_policy:
                PrivacyPolicyActivity.launchPrivacyPolicy(context);
                break;
            case R.id.edit_user_info:
                Intent intent = new Intent();
                // The "from" extra tells UserInfoDetailActivity that it was opened from this
                // screen.
                intent.putExtra("from", "mine_fragment");
                intent.setClass(context, UserInfoDetailActivity.class);
                context.startActivity(intent);
                // The edit-click event is reported after the activity start has been requested.
                EventReporter.reportUserInfoEditClick(context);
                break;
            case R.id.terms:
                TermOfUseActivity.start(context);
                break;

        }

    }
}
