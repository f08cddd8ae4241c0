/*
 * Encoder for finished resources that also says, per options, which Glide encode strategy to use.
 */
package bs.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.EncodeStrategy;

public interface StrategyEncoder<T> extends Encoder<Resource<T>> {

    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
