/*
 * Static form of LoadErrorHandlingPolicy's load-concluded hook; it does nothing with the policy or
 * the task id.
 */
package app.player.defaults;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class LoadErrorPolicyDefaults {
    public static void $default$onLoadTaskConcluded(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long loadTaskId) {
    }
}
