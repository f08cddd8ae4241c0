package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * Deprecated hook that receives the context and GlideBuilder to apply options.
 */
@Deprecated
public interface OptionsConfigurator {

    void applyOptions(
            @NonNull Context context, @NonNull GlideBuilder builder);
}
