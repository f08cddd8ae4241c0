/*
 * Contract for collecting signals for the named networks and signal types; it reports success or
 * failure through the given SignalCallback.
 */
package app.signals;

import android.content.Context;

public interface SignalCollector {

    void collectSignals(
            Context context,
            String[] networkNames,
            String[] signalTypes,
            SignalCallback callback
    );
}
