/*
 * Key that turns a resource into another for a target width and height, never returning null.
 */
package bs.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {
  @NonNull
  Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
      int outHeight);
}
