package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import bs.d2.b;

import com.bumptech.glide.Registry;

/**
 * Supplies an empty registerComponents so subclasses need not implement it.
 */
public abstract class BaseComponentRegistrar implements ComponentRegistrar {

    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull b imageLoader, @NonNull Registry registry) {
    }
}
