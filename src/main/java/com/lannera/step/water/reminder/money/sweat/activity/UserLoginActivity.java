/*
 * Shows a login screen with a privacy-consent toggle and linked policy and terms text, and signs
 * the user in as a guest. Tapping login while consent is on shows a CancelableDialog and calls
 * registerVisitor. On success, saveUserAndLogin stores the returned user locally, reports the
 * login, then registers the user with OfferWallManager. Either outcome of that last registration
 * dismisses the dialog, opens HomeActivity and finishes this screen. A failed visitor registration
 * instead dismisses the dialog and shows a toast. Google sign-in results arriving in
 * onActivityResult are handed to GoogleSignInManager.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.offerwall.ResultCallback;
import app.ui.CancelableDialog;
import app.ui.ToastThrottle;
import bs.adcore.MainThreadHandler;

import bs.d5.LuckyHealthPrefs;
import bs.signin.GoogleSignInManager;
import bs.tracking.ClickTracker;
import app.withdraw.PriraToManager;
import app.event.EventReporter;
import app.offerwall.OfferWallManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.common.BaseActivity;
import com.lannera.step.water.reminder.money.sweat.event.rangersapplog.RangersAppLogHelper;
import com.lannera.step.water.reminder.money.sweat.user.LoginType;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.google.gson.Gson;
import com.prirato.base.bean.user.ROXUserInfo;

public class UserLoginActivity extends BaseActivity {

    @BindView(R.id.privacy_select)
    public ImageView mPrivacySelect;

    @BindView(R.id.privacy_value)
    public TextView mPrivacyValue;

    @BindView(R.id.login)
    public TextView mLogin;

    /**
     * Drives the checkbox's selected look; starts true to match the setSelected(true) call in
     * initViews.
     */
    private boolean privacySelected = true;
    /**
     * Consent flag read by the login button; each toggle copies privacySelected into it, so the
     * two always hold the same value.
     */
    private boolean privacyAgreed = true;

    /**
     * Dialog for the current login attempt; a new one is made on each accepted login tap, and
     * every callback path checks it for null and isShowing before dismissing.
     */
    private CancelableDialog loginDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context such as
     * the application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Forwards every activity result to GoogleSignInManager after the base class has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSignInManager.handleSignInResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode();
        setContentView(R.layout.activity_user_login);
        initViews();
        EventReporter.reportStartPageShow(getApplicationContext());
    }

    private void initViews() {
        // Binding must come first, since the listeners and span setup below use the bound fields.
        ButterKnife.bind(this);
        mPrivacySelect.setSelected(true);
        mPrivacySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // Each tap flips the flag, e.g. true to false, and mirrors the new value to both
                // the checkbox state and the consent flag.
                privacySelected = !privacySelected;
                mPrivacySelect.setSelected(privacySelected);
                privacyAgreed = privacySelected;
            }
        });

        setupPrivacyText();

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // Without consent, login only shows a throttled toast and no request is sent.
                if (!privacyAgreed) {
                    ToastThrottle.getInstance().showToast(Toast.makeText(UserLoginActivity.this, R.string.prompt_privacy_agree, Toast.LENGTH_SHORT));
                } else {
                    EventReporter.reportStartPageClick(getApplicationContext());
                    // The dialog is shown before the request starts so it stays up for the whole
                    // guest registration.
                    loginDialog = new CancelableDialog(UserLoginActivity.this);
                    loginDialog.show();
                    loginAsGuest();
                }
            }
        });
    }

    /**
     * Builds the consent sentence with the privacy and terms phrases coloured and clickable. Both
     * phrases must occur inside user_login_privacy_1, because indexOf returns -1 for an absent
     * phrase and setSpan would then get a negative start. For example, a phrase found at index 11
     * with length 14 gets the range 11 to 25.
     */
    private void setupPrivacyText() {
        String privacyText = getResources().getString(R.string.user_login_privacy_1);
        String privacy = getResources().getString(R.string.user_login_privacy);
        String terms = getResources().getString(R.string.user_login_terms);

        int privacyStartIndex = privacyText.indexOf(privacy);
        int privacyEndIndex = privacyStartIndex + privacy.length();
        int termsStartIndex = privacyText.indexOf(terms);
        int termsEndIndex = termsStartIndex + terms.length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(privacyText);
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyPolicyActivity.launchPrivacyPolicy(UserLoginActivity.this);
            }
        };
        stringBuilder.setSpan(privacyClick, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colour span covers the same range as the click span, so the highlighted phrase is
        // exactly the tappable one.
        ForegroundColorSpan foreGroundColorSpanProtocol = new ForegroundColorSpan(getResources().getColor(R.color.color_3887f6));
        stringBuilder.setSpan(foreGroundColorSpanProtocol, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TermOfUseActivity.start(UserLoginActivity.this);
            }
        };
        stringBuilder.setSpan(termsClick, termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foreGroundColorSpanTerms = new ForegroundColorSpan(getResources().getColor(R.color.color_3887f6));
        stringBuilder.setSpan(foreGroundColorSpanTerms, termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mPrivacyValue.setText(stringBuilder);
        // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it the
        // links would not respond.
        mPrivacyValue.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loginAsGuest() {
        // Captured before the request and passed to every login report for this attempt, success
        // or failure.
        final long startTime = System.currentTimeMillis();

        PriraToManager.getInstance().registerVisitor(this, new ResultCallback<ROXUserInfo>() {
            @Override
            public void onSuccess(final ROXUserInfo result) {
                // Success goes straight to saveUserAndLogin, which dismisses the dialog only after
                // the offer wall registration answers.
                saveUserAndLogin(result, LoginType.Guest, startTime);
            }

            @Override
            public void onFailed(final int errorCount, final String errorMessage) {
                EventReporter.reportLogin(getApplicationContext(), LoginType.Guest, false, errorMessage, startTime);

                // The dismissal and toast are posted through MainThreadHandler rather than run
                // directly inside the callback.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginDialog != null && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        }
                        ToastThrottle.getInstance().showToast(Toast.makeText(UserLoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT));
                    }
                });
            }
        });
    }

    /**
     * Copies the server user into a UserInfo, persists it as JSON and feeds analytics, then
     * registers with the offer wall. The screen closes only from that registration's callbacks,
     * while bindInviter starts at once without waiting for them.
     */
    private void saveUserAndLogin(final ROXUserInfo result, final LoginType loginType, final long startTime) {
        UserInfo userInfo = new UserInfo();
        userInfo.mId = result.getId();
        userInfo.mName = result.getName();
        userInfo.mAvatar = result.getAvatar();
        String initVersion = result.getInitVersion();
        userInfo.mCreateTime = result.getCreateAt();
        // An empty initVersion leaves mVersionCode at its default. A non-numeric value such as one
        // containing letters is caught, and it likewise leaves the default.
        if (!TextUtils.isEmpty(initVersion)) {
            try {
                userInfo.mVersionCode = Integer.parseInt(initVersion);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        // isBind is true exactly when the result carries Google info.
        if (result.getGoogleInfo() == null) {
            userInfo.isBind = false;
        } else {
            userInfo.isBind = true;
        }

        // The stored JSON holds every UserInfo field set above.
        LuckyHealthPrefs.instance.setUserInfo(getApplicationContext(), new Gson().toJson(userInfo));
        LuckyHealthPrefs.instance.setUserCreateTime(getApplicationContext(), result.getCreateAt());
        RangersAppLogHelper.setUserUniqueID(result.getId());
        RangersAppLogHelper.setProfile_User(userInfo);

        PriraToManager.getInstance().loadStrategy();
        EventReporter.reportLogin(getApplicationContext(), loginType, true, "", startTime);

        // Both outcomes lead to the home screen, so a failed offer wall registration does not
        // block login; only success saves the returned local user id.
        OfferWallManager.getInstance().registerUser2(getApplicationContext(), result.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String localUserId) {
                LuckyHealthPrefs.instance.setMetaLocalUserId(getApplicationContext(), localUserId);
                // runOnUiThread is used because dismissing the dialog, starting an activity and
                // finishing must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginDialog != null && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        }

                        HomeActivity.startHome(getApplicationContext());
                        UserLoginActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailed(int errorCount, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginDialog != null && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        }

                        HomeActivity.startHome(getApplicationContext());
                        UserLoginActivity.this.finish();
                    }
                });
                // Runs after the UI work has been queued, so the failure is reported even though
                // the user is already moving on.
                EventReporter.reportMetaLoginFail(getApplicationContext(), errorCount, errorMessage);
            }
        });

        PriraToManager.getInstance().bindInviter(getApplicationContext());
    }
}
