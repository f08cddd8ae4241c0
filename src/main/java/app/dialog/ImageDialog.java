/*
 * Shows a full-width, non-cancelable dialog with a picture, title, description and up to two
 * buttons, all taken from values stored before the first show. Those values come through the
 * chained setters, which resolve string ids, or through the public fields. onCreate copies them
 * into the inflated layout and hides any button whose text is empty. It wires each visible button
 * to log its click with ClickTracker and then call the matching Callback method. The dialog never
 * dismisses itself; the callback owner has to.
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

public class ImageDialog extends Dialog {

    public Callback callback;
    public String title;
    public String desc;
    public int iconRes;
    public String leftText;
    public String rightText;
    /**
     * Indent for description lines after the first; it has no setter here and must be assigned
     * directly, with 0 leaving the text unstyled.
     */
    public int marginDp;

    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    public TextView leftButton;
    public TextView rightButton;

    public ImageDialog(Context context) {
        super(context);
    }

    /**
     * Each string setter resolves its id right away and, on a lookup failure, prints the error and
     * keeps the field's earlier value; calls made after the first show don't reach the views,
     * which onCreate fills only once.
     */
    public ImageDialog setDesc(int resId) {
        try {
            desc = getContext().getString(resId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return this;
    }

    public ImageDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public ImageDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ImageDialog setLeftText(int resId) {
        try {
            leftText = getContext().getString(resId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return this;
    }

    public ImageDialog setRightText(int resId) {
        try {
            rightText = getContext().getString(resId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return this;
    }

    public ImageDialog setTitleText(int resId) {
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

        // Same window setup as the other dialogs: no decor padding or background, and full width.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        setContentView(R.layout.meta_sdk_dialog_image);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        imageView = findViewById(R.id.imageView);
        // Set unconditionally, with no visibility check on iconRes, unlike the optional icon of
        // the confirm dialog.
        imageView.setImageResource(iconRes);

        // Title
        titleView = findViewById(R.id.textView_title);
        titleView.setText(title);

        // Desc
        descView = findViewById(R.id.textView_desc);
        // A positive marginDp wraps desc in a span that keeps the first line flush and indents
        // every later line by marginDp as converted by DensityUtil.dpToPx.
        if (marginDp > 0) {
            SpannableString spannableString = new SpannableString(desc);
            LeadingMarginSpan marginSpan =
                    new LeadingMarginSpan.Standard(0, DensityUtil.dpToPx(getContext(), marginDp));
            spannableString.setSpan(marginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            descView.setText(spannableString);
        } else {
            descView.setText(desc);
        }

        // Buttons
        leftButton = findViewById(R.id.textView_left);
        // Empty or null leftText hides the button and attaches no listener.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    // A null callback means the click is only tracked.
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
