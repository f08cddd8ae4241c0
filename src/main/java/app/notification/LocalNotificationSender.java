/*
 * Posts local notifications through the system NotificationManager using one shared instance bound
 * to the application context. sendNotification builds the notification and then calls
 * createDefaultChannel. That call fetches the manager on first use and, on Android O and later,
 * registers the "Local_Notification" channel once before notify uses it. Errors in either step are
 * caught and only logged.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import bs.offerwall5.Logger;

import com.lorsalin.offerwall.R;

public class LocalNotificationSender {
	public static LocalNotificationSender instance;
	public NotificationManager notificationManager;
	public NotificationChannel notificationChannel;
	public Context context;

	public LocalNotificationSender(Context context) {
		this.context = context;
	}

	/**
	 * Returns the shared sender, creating it on the first call from the given context's
	 * application context; contexts passed on later calls are ignored.
	 */
	public static LocalNotificationSender getInstance(Context context) {
		if (instance == null) {
			synchronized (LocalNotificationSender.class) {
				instance = new LocalNotificationSender(context.getApplicationContext());
			}
		}
		return instance;
	}

	/**
	 * Must run before notify because it is what sets notificationManager; the channel object is
	 * kept, so later calls skip registering it again.
	 */
	public final void createDefaultChannel() {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (notificationChannel == null) {
					notificationChannel = new NotificationChannel("Local_Notification", "Local_Notification", NotificationManager.IMPORTANCE_MAX);
					notificationChannel.enableVibration(false);
					notificationChannel.enableLights(true);
					notificationChannel.setSound(null,null);
					if (notificationManager != null) {
						notificationManager.createNotificationChannel(notificationChannel);
					}
				}

			} 
		} catch (Exception | Error e) {
			Logger.debug("LocalNotificationSender", "createDefaultChannel");
		}
	}

	public void sendNotification(int notifyID, long showTimeOut,
			RemoteViews contentViews, String titleInStatusBar, String desc,
			PendingIntent contentIntent) {

		Logger.debug("LocalNotificationSender", "sendNotification: " + notifyID + ", showTimeOut: " + showTimeOut);

		try {
			// A timeout of zero or less falls back to 24 * 60 * 60 * 1000 = 86,400,000 ms, one
			// day; the channel id here matches the one createDefaultChannel registers.
			Notification mNotification = new NotificationCompat.Builder(context, "Local_Notification")
					.setSmallIcon(R.drawable.content_logo)
					.setContentTitle(titleInStatusBar)
					.setContentText(desc)
					.setCustomBigContentView(contentViews)
					.setContentIntent(contentIntent)
					.setDefaults(Notification.DEFAULT_SOUND)
					.setTimeoutAfter(showTimeOut > 0 ? showTimeOut : 24 * 60 * 60 * 1000)
					.setAutoCancel(true)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.build();
			createDefaultChannel();
			notificationManager.notify(notifyID, mNotification);
		} catch (Exception | Error e) {
			Logger.error("LocalNotificationSender", "notify error");
			e.printStackTrace();
		}
	}
}
