/*
 * Adds an empty applyOptions and a manifest-parsing flag fixed at true, so subclasses override
 * only the hooks they need.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class BaseGlideModule extends BaseComponentRegistrar implements OptionsConfigurator {

    public boolean isManifestParsingEnabled() {
        return true;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }
}
