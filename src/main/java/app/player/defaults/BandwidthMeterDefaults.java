/*
 * Static form of BandwidthMeter's default time-to-first-byte estimate, which always returns
 * C.TIME_UNSET.
 */
package app.player.defaults;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class BandwidthMeterDefaults {
    public static long $default$getTimeToFirstByteEstimateUs(BandwidthMeter bandwidthMeter) {
        return C.TIME_UNSET;
    }
}
