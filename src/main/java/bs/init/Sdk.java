/*
 * Static entry point that keeps one process-wide InitState and feeds it the application context,
 * never the caller's own context.
 */
package bs.init;

import android.content.Context;

public final class Sdk {
    public static InitState state = new InitState();

    public static void init(Context context) {
        // Using getApplicationContext keeps a long-lived reference off any activity; a null
        // context throws here, before InitState's own null check.
        state.init(context.getApplicationContext());
    }

    public static boolean isInitialized(){
        return state.isInitialized();
    }
}
