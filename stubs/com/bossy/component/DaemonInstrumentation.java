// Stand-in for the keep-alive library's instrumentation (outside code); only its class is named.
package com.bossy.component;

import android.app.Instrumentation;

public class DaemonInstrumentation extends Instrumentation {
}
