package app.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import app.android.PrefsAndServices;

import app.keepalive.DaemonManager;
import bs.text.StringCodec;

import com.bossy.component.DaemonInstrumentation;
import com.bossy.component.DaemonReceiver;
import com.bossy.component.DaemonService;

public class DaemonHelper {

    public static void startDaemon(Context context, Class<?> cls) {
        if (cls != null) {
            PrefsAndServices.putPreference(context, Service.class.getName() +
                    StringCodec.base64Decode(""), cls.getName());
        }

        DaemonManager.getInstance().register(context,
                new Intent(context, DaemonService.class),
                new Intent(context, DaemonReceiver.class),
                new Intent(context, DaemonInstrumentation.class));
        DaemonManager.getInstance().start(context, new String[]{StringCodec.base64Decode(""),
                StringCodec.base64Decode(""), StringCodec.base64Decode("")});
    }

}
