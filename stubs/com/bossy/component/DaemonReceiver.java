// Stand-in for the keep-alive library's daemon receiver (outside code): it receives the start broadcast.
package com.bossy.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DaemonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
