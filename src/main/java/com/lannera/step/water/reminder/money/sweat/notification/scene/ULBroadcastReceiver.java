/*
 * Registers a runtime receiver for the unlock broadcast on the application context, and on each
 * unlock asks SceneNotificationManager to run scene 800001. Every call to register adds another
 * receiver, so it must run once per process or each unlock triggers the scene more than once.
 */
package com.lannera.step.water.reminder.money.sweat.notification.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.scene.SceneNotificationManager;

/**
 * Checks the scene notifications each time the user unlocks the phone. Unlock broadcasts reach only
 * receivers registered at run time, so SceneNotificationManager.init registers it once per process.
 */
public class ULBroadcastReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        // The application context keeps the receiver registered for the whole process, independent
        // of any Activity.
        Context appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 an export flag is passed; protected system broadcasts such as
            // USER_PRESENT still reach a receiver registered as not exported.
            appContext.registerReceiver(new ULBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(new ULBroadcastReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against any other action even though the filter lists only USER_PRESENT.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            SceneNotificationManager.getInstance().triggerScene(context.getApplicationContext(), 800001);
        }
    }
}
