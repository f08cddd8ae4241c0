// Stand-in for the keep-alive library's manager (outside code, with com.bossy.component): it keeps the
// components DaemonHelper registers and, on start, starts the daemon service and sends the daemon
// receiver its broadcast. Reviving killed processes under the hidden process names is not rebuilt.
package app.keepalive;

import android.content.Context;
import android.content.Intent;

public class DaemonManager {
    private static final DaemonManager INSTANCE = new DaemonManager();

    private Intent serviceIntent;
    private Intent receiverIntent;

    public static DaemonManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, Intent service, Intent receiver, Intent instrumentation) {
        this.serviceIntent = service;
        this.receiverIntent = receiver;
    }

    public void start(Context context, String[] processNames) {
        if (serviceIntent != null) {
            try {
                context.startService(serviceIntent);
            } catch (RuntimeException ignored) {
                // A background start may be refused; the receiver below still runs.
            }
        }
        if (receiverIntent != null) {
            context.sendBroadcast(receiverIntent);
        }
    }
}
