package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import bs.d2.b;

import com.bumptech.glide.Registry;

/**
 * Deprecated hook that receives the context, b and the Registry for registering components.
 */
@Deprecated
public interface ComponentRegistrar {

    void registerComponents(@NonNull Context context, @NonNull b imageLoader, @NonNull Registry registry);
}
