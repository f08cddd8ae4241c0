/*
 * Supplies an empty registerComponents, so subclasses register nothing with Glide's Registry
 * unless they override the method.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.bumptech.glide.Registry;

public abstract class BaseComponentRegistrar implements ComponentRegistrar {

    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull Glide imageLoader, @NonNull Registry registry) {
    }
}
