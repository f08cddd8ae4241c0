/*
 * Remembers objects whose code reported a throwable, in a set backed by a WeakHashMap so that
 * entries drop out once those objects are garbage collected. enable() must be called first,
 * because shieldCrash does nothing until the enabled flag is set. When FeatureFlags allows
 * reporting, the throwable goes to ErrorReporter and is also saved as CrashShield instrument data.
 * After that, rethrowOnMainThread is asked to bring it up again on the main looper.
 */
package bs.crashshield;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import bs.config.FeatureFlags;
import bs.errorreport.ErrorReporter;

import com.facebook.internal.instrument.InstrumentData;

import java.util.Collections;
import java.util.WeakHashMap;

object CrashShield {
    @JvmField
    val shieldedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())
    @JvmField
    var enabled = false
    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun shieldCrash(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        // The object is recorded before reporting, so isShielded returns true for it even when
        // reporting is turned off.
        shieldedObjects.add(o)
        if (FeatureFlags.isReportingEnabled()) {
            ErrorReporter.report(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnMainThread(e)
    }

    @JvmStatic
    fun isShielded(o: Any): Boolean {
        return shieldedObjects.contains(o)
    }

    @VisibleForTesting
    @JvmStatic
    fun rethrowOnMainThread(t: Throwable?) {
        // This gate reads the isEnabled getter, not the enabled field that enable() sets. Only
        // when the getter is true is a runnable posted that wraps t in a RuntimeException and
        // sends it back through shieldCrash, with the runnable itself as the shielded object.
        if (!isEnabled) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                if (isShielded(this)) {
                    return
                }
                try {
                    throw RuntimeException(t)
                } catch (throwable: Throwable) {
                    shieldCrash(throwable, this)
                }
            }
        })
    }

    @get:VisibleForTesting
    @JvmStatic
    val isEnabled: Boolean
        get() = false
}
