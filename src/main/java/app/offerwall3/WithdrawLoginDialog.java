/*
 * Asks the user to sign in with Google before a withdrawal, then binds the returned account
 * through PriraToManager and stores the resulting profile in prefs. Pressing Accept starts
 * sign-in, then at once dismisses the dialog and calls confirmListener, without waiting for the
 * result. The rest of the flow runs in callbacks that post UI work (toasts, a loading dialog) to
 * the main thread and use the current activity from ActivityHolder. Each dismiss call forwards to
 * dismissListener, so both the accept and close paths notify it.
 */
package app.offerwall3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import bs.app.ActivityHolder;
import bs.app.AppStateManager;
import app.event.EventReporter;
import bs.signin.GoogleSignInManager;
import bs.signin.SignInCallback;
import bs.signin.UserInfo2;
import bs.d5.LuckyHealthPrefs;
import bs.tracking.ClickTracker;
import app.ui.BaseDialog;
import app.ui.CancelableDialog;
import app.ui.ToastThrottle;
import bs.offerwall5.Logger;
import bs.adcore.MainThreadHandler;
import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.lannera.step.water.reminder.money.sweat.R;
import com.lannera.step.water.reminder.money.sweat.user.LoginType;
import com.lannera.step.water.reminder.money.sweat.user.UserInfo;
import com.google.gson.Gson;
import com.prirato.base.bean.user.ROXUserInfo;

/**
 * Dialog that prompts the user to log in before withdrawing funds.
 * Handles Google Sign-In and account binding flow.
 */
public class WithdrawLoginDialog extends BaseDialog {
    /**
     * The constructor casts the context, so it must be an Activity; sign-in is started with it.
     */
    public Activity activity;
    /**
     * Prefs writes and event reports in the callbacks use the application context, since they can
     * run after this dialog has closed.
     */
    public Context appContext;
    /**
     * Created only inside the sign-in success path; the bind callbacks check it for null and
     * isShowing before they dismiss it.
     */
    public CancelableDialog loadingDialog;
    public View.OnClickListener dismissListener;
    public View.OnClickListener confirmListener;

    /**
     * Constructor initializes Activity and ApplicationContext.
     */
    public WithdrawLoginDialog(Context context) {
        super(context);
        this.activity = (Activity)context;
        this.appContext = context.getApplicationContext();
    }

    /**
     * Binds click listeners to the Accept and Close buttons.
     */
    public void bindClickListeners() {
        this.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                EventReporter.reportLoginPopupClick(appContext);
                // Captured before sign-in starts, so every reportLogin call, on success or
                // failure, is given the same start time.
                final long startTime = System.currentTimeMillis();
                GoogleSignInManager.signIn(activity, new SignInCallback() {
                    @Override
                    public void onFailure(String error) {
                        // The toast is posted to the main thread, so it shows whichever thread
                        // delivers the callback.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastThrottle.getInstance().showToast(Toast.makeText(ActivityHolder.getCurrentActivity(), R.string.login_failed, Toast.LENGTH_SHORT));
                            }
                        });
                        EventReporter.reportLogin(appContext, LoginType.Google, false, error, startTime);
                    }

                    @Override
                    public void onSuccess(UserInfo2 account) {
                        Logger.debug("WithdrawLoginDialog", "googleLogin onSuccess: " + account);
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                WithdrawLoginDialog.this.loadingDialog = new CancelableDialog(ActivityHolder.getCurrentActivity());
                                WithdrawLoginDialog.this.loadingDialog.show();
                            }
                        });
                        // Binds the account with the "google" provider string and the signed-in
                        // user's id and token; one of the two callbacks below finishes the flow.
                        PriraToManager.getInstance().bindAccount("google", account.userId, account.token, new ResultCallback<ROXUserInfo>() {
                            public void onSuccess(ROXUserInfo info) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.mId = info.getId();
                                userInfo.mName = info.getName();
                                userInfo.mAvatar = info.getAvatar();
                                // isBind is true only when the server response carries Google
                                // info.
                                if (info.getGoogleInfo() == null) {
                                    userInfo.isBind = false;
                                } else {
                                    userInfo.isBind = true;
                                }

                                // The profile is saved as a Gson JSON string before the success
                                // event is reported and the success toast is posted.
                                LuckyHealthPrefs.instance.setUserInfo(appContext, (new Gson()).toJson(userInfo));
                                AppStateManager.getInstance().setFlag(true);
                                EventReporter.reportLogin(appContext, LoginType.Google, true, "", startTime);
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WithdrawLoginDialog.this.loadingDialog != null && WithdrawLoginDialog.this.loadingDialog.isShowing()) {
                                            WithdrawLoginDialog.this.loadingDialog.dismiss();
                                        }

                                        ToastThrottle.getInstance().showToast(Toast.makeText(ActivityHolder.getCurrentActivity(), R.string.bind_success, Toast.LENGTH_SHORT));
                                    }
                                });
                            }

                            // On failure, the loading dialog is closed and a failure toast is
                            // shown on the main thread; the report carries the server's message as
                            // the error.
                            public void onFailed(final int code, final String message) {
                                Logger.debug("WithdrawLoginDialog", "bind failed : " + code + ", " + message);
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WithdrawLoginDialog.this.loadingDialog != null && WithdrawLoginDialog.this.loadingDialog.isShowing()) {
                                            WithdrawLoginDialog.this.loadingDialog.dismiss();
                                        }

                                        ToastThrottle.getInstance().showToast(Toast.makeText(ActivityHolder.getCurrentActivity(), R.string.login_failed, Toast.LENGTH_SHORT));
                                    }
                                });
                                EventReporter.reportLogin(appContext, LoginType.Google, false, message, startTime);
                            }
                        });
                    }
                });
                // Runs right after signIn is started, before any callback, so dismissListener
                // fires first (through dismiss) and confirmListener second, both before the
                // sign-in result is known.
                WithdrawLoginDialog.this.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(null);
                }

            }
        });
        // The close path reports a close event and dismisses; confirmListener is not called here.
        this.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                EventReporter.reportLoginPopupClose(appContext);
                WithdrawLoginDialog.this.dismiss();
            }
        });
    }

    /**
     * Sets listener triggered when the dialog is dismissed.
     */
    public void setDismissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Called when dialog is created. Sets layout and initializes button listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_withdraw_login);
        this.bindClickListeners();
    }

    /**
     * Lifecycle method. Triggers the dismiss listener when the dialog closes.
     */
    @Override
    public void dismiss() {
        // Every dismiss, from Accept or from Close, reaches dismissListener after the dialog
        // itself is closed.
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onClick(null);
        }

    }

    /**
     * Shows dialog and reports analytics event.
     */
    @Override
    public void show() {
        // The show event is reported only after super.show() returns.
        super.show();
        EventReporter.reportLoginPopupShow(this.appContext);
    }
}
