/*
 * Card view that shows one advertiser's media image, icon, name, description and coin amount.
 * Construction inflates a layout into this view and caches its five child views. setData then
 * binds them, loading both images asynchronously with Glide, each center-cropped and rounded, with
 * a placeholder until the image arrives.
 */
package com.app.meta.sdk.ui.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import bs.transform.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import com.app.meta.sdk.R;
import com.app.meta.sdk.api.offerwall.MetaAdvertiser;

public class DiscoverView extends ConstraintLayout {

    public ImageView mediaView, iconView;
    public TextView titleView, descriptionView, coinView;

    public DiscoverView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateViews(context, attributeSet);
    }

    public DiscoverView(@NonNull Context context, @Nullable AttributeSet attributeSet, int themeId) {
        super(context, attributeSet, themeId);
        inflateViews(context, attributeSet);
    }

    public final void inflateViews(Context context, AttributeSet attributeSet) {
        // Passing this as root attaches the inflated layout as children, so the findViewById calls
        // below search this view.
        inflate(context, R.layout.meta_sdk_customview_unaccepted_task, this);

        mediaView = findViewById(R.id.imageView_media);
        iconView = findViewById(R.id.imageView_icon);
        titleView = findViewById(R.id.textView_title);
        descriptionView = findViewById(R.id.textView_desc);
        coinView = findViewById(R.id.tickerView_coin);
    }

    public void setData(MetaAdvertiser advertiser) {
        // getDimension returns pixels as a float and the cast truncates, so 8.75px becomes a
        // radius of 8.
        int mediaRadius = (int) getResources().getDimension(R.dimen.meta_sdk_ad_media_radius);
        CenterCrop centerCrop = new CenterCrop();
        // Radii go top-left, top-right, bottom-right, bottom-left, so only the top corners of the
        // media image are rounded.
        GranularRoundedCorners roundedCorner = new GranularRoundedCorners(mediaRadius,
                mediaRadius, 0, 0);
        // Cropping runs before rounding, so the corners are cut from the cropped bitmap.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(centerCrop, roundedCorner);
        Glide.with(getContext())
                .load(advertiser.getMaterial().getImageUrl())
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .placeholder(R.drawable.meta_sdk_ic_default_media)
                .into(mediaView);

        int iconRadius = (int) getResources().getDimension(R.dimen.meta_sdk_ad_icon_radius);
        // The icon is rounded on all four corners with its own radius, using a new transformation
        // held in the same variable.
        multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(iconRadius));
        Glide.with(getContext())
                .load(advertiser.getIconUrl())
                .apply(RequestOptions.bitmapTransform(multiTransformation))
                .placeholder(R.drawable.meta_sdk_ic_default_icon)
                .into(iconView);
        titleView.setText(advertiser.getName());
        descriptionView.setText(advertiser.getDescription());
        // The coin amount is shown as the advertiser's preformatted string; no number formatting
        // happens here.
        coinView.setText(advertiser.getTotalAssetAmountString());
    }

}
