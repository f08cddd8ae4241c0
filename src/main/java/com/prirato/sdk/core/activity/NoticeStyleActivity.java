/*
 * Closes a notice-style scene page when its notice reports close or login. On login it first calls
 * the host's DialogCallback, which is kept in one static field shared by every instance.
 */
package com.prirato.sdk.core.activity;

import app.notice.NoticeCallback;
import app.scene2.HabitOfferCard;

/**
 * A scene page shown as a notice. Its page's notice click (action 1102) closes it, or first asks the
 * host to log in through the dialog callback the host set.
 */
public class NoticeStyleActivity extends EntranceActivity {

    /** The host's hooks for notice pages. */
    public interface DialogCallback {
        void login();
    }

    private static DialogCallback dialogCallback;

    public static void setDialogCallback(DialogCallback callback) {
        dialogCallback = callback;
    }

    public static DialogCallback getDialogCallback() {
        return dialogCallback;
    }

    @Override
    public void bindCallbacks(HabitOfferCard handler) {
        handler.noticeCallback = new NoticeCallback() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void login() {
                // The static field is read at click time, not when the callbacks are bound, so a
                // callback set after the page opened still applies. With none set, login only
                // closes the page.
                if (dialogCallback != null) {
                    dialogCallback.login();
                }
                finish();
            }
        };
    }
}
