package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import bs.d2.c;

/**
 * Deprecated hook that receives the context and builder c to apply options.
 */
@Deprecated
public interface OptionsConfigurator {

    void applyOptions(
            @NonNull Context context, @NonNull c builder);
}
