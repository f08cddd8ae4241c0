/*
 * Listens for package-install broadcasts once registerAppReceiver has registered an instance on a
 * context, and handles each broadcast on a pool thread. For each added package it takes the
 * package name from the intent's data string, notifies the listener, logs the installer and asks
 * InstallOfferHelper to check install status. The listener is a single static slot shared by every
 * receiver instance.
 */
package com.app.meta.sdk.core.meta.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import bs.offerwall5.ThreadPoolHelper;
import app.install.offer.InstallOfferHelper;
import bs.offerwall5.Logger;

public class GPDownloadReceiver extends BroadcastReceiver {

  public static final String TAG = GPDownloadReceiver.class.getSimpleName();
  public static InstallListener listener;


  public static String getTag() {
    return TAG;
  }

  public static void registerAppReceiver(Context context) {
    Logger. log(getTag(), "registerAppReceiver");
    GPDownloadReceiver receiver = new GPDownloadReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent. ACTION_PACKAGE_ADDED);
    // Package broadcasts carry a "package:" URI, so without this scheme the filter would match
    // none of them.
    intentFilter.addDataScheme("package");
    context.registerReceiver(receiver, intentFilter);
  }

  public static void setListener(InstallListener installListener) {
    GPDownloadReceiver.listener = installListener;
  }

  public static InstallListener getListener() {
    return GPDownloadReceiver.listener;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    ThreadPoolHelper.getThreadPool().execute(new Runnable() {
      @Override
      public void run() {
        if (intent.getAction().equals(Intent. ACTION_PACKAGE_ADDED)) {
          String packageName = intent.getDataString();
          // A data string such as "package:com.example.app" gives arr[1] as the package name; a
          // string without a colon is ignored.
          String[] arr = packageName.split(":");
          if (arr.length > 1) {
            Logger.log(getTag(), "App installed : " + arr[1]);

            if (getListener() != null) {
              getListener().onInstalled(arr[1]);
            }

            // Errors from the installer lookup or the status check are only logged; the listener
            // has already been notified by then.
            try {
              PackageManager packageManager = context.getPackageManager();
              String installerPackageName = packageManager.getInstallerPackageName(arr[1]);
              Logger.log(getTag(), "Installer Name : " + installerPackageName);
              InstallOfferHelper.checkInstallStatus(context);
            } catch (Exception | Error ex) {
              Logger. log(getTag(), "On Receive App Installed Exception");
            }
          }
        }
      }
    } );
  }

  public interface InstallListener {
    void onInstalled(String appPackageName);
  }
}
