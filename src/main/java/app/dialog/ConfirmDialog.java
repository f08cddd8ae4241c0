/*
 * Builds a full-width, non-cancelable confirmation dialog from values the caller stores first,
 * through the chained setters or the public fields. onCreate copies those values into the inflated
 * layout when the dialog is first created. Views whose text is empty, or whose icon is 0, are
 * hidden. Each visible button logs its click through ClickTracker and then forwards it to the
 * Callback. Nothing here dismisses the dialog, so the callback owner has to call dismiss itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bs.tracking.ClickTracker;
import bs.offerwall5.DensityUtil;

import com.app.meta.sdk.R;

public class ConfirmDialog extends Dialog {

    public Callback callback;
    public String title;
    public String message;
    public int iconRes;
    public String leftText;
    public String rightText;
    /**
     * Extra indent for every line of the message after the first; 0 or less leaves the message
     * unstyled.
     */
    public int marginDp;

    public TextView titleView;
    public ImageView iconView;
    public TextView descView;
    public TextView leftButton;
    public TextView rightButton;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setMarginDp(int marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    public ConfirmDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Resolves the string at once; if the lookup throws, the error is printed and rightText keeps
     * its earlier value, so with nothing set before, the button stays hidden.
     */
    public ConfirmDialog setRightText(int resId) {
        try {
            rightText = getContext().getString(resId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return this;
    }

    public ConfirmDialog setTitleText(int resId) {
        try {
            title = getContext().getString(resId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing the decor padding and window background and setting MATCH_PARENT width lets the
        // inflated layout fill the full width with no default dialog frame around it.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setContentView(R.layout.meta_sdk_dialog_confirm);

        // Back presses and outside touches can't close the dialog, so closing is left to whoever
        // handles the button callbacks.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Title
        titleView = findViewById(R.id.textView_title);
        titleView.setText(title);

        // Icon
        iconView = findViewById(R.id.image_view_title);
        if (iconRes != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Desc
        descView = findViewById(R.id.textView_desc);
        // LeadingMarginSpan.Standard(0, rest) leaves the first line flush and indents the lines
        // after it; for marginDp 12, each wrapped line starts DensityUtil.dpToPx(context, 12) in
        // from the left.
        if (marginDp > 0) {
            SpannableString spannableString = new SpannableString(message);
            LeadingMarginSpan marginSpan =
                    new LeadingMarginSpan.Standard(0, DensityUtil.dpToPx(getContext(), marginDp));
            spannableString.setSpan(marginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            descView.setText(spannableString);
        } else {
            descView.setText(message);
        }

        // Buttons
        leftButton = findViewById(R.id.textView_left);
        // A null or empty leftText hides the button, so a single-button dialog just leaves one
        // text unset.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    // Without a callback a click is still tracked but does nothing else.
                    if (callback != null) {
                        callback.onLeftClick();
                    }
                }
            });
        } else {
            leftButton.setVisibility(View.GONE);
        }

        rightButton = findViewById(R.id.textView_right);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    if (callback != null) {
                        callback.onRightClick();
                    }
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    public interface Callback {
        void onLeftClick();

        void onRightClick();
    }
}
