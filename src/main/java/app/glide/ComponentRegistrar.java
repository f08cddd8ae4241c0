package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import com.bumptech.glide.Registry;

/**
 * Deprecated hook that receives the context, Glide and the Registry for registering components.
 */
@Deprecated
public interface ComponentRegistrar {

    void registerComponents(@NonNull Context context, @NonNull Glide imageLoader, @NonNull Registry registry);
}
