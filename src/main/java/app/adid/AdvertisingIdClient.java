/*
 * Reads the device's advertising ID and limit-ad-tracking flag by binding to the Google Play
 * services identifier service and calling it through raw Binder transactions. getAdvertisingIdInfo
 * checks that it is off the main thread and that the services package is installed, then binds
 * using a ServiceConnector. It blocks until the connector hands over the binder, wraps the binder
 * in an IdServiceProxy, makes two calls and unbinds. The connector's one-slot queue carries the
 * binder from the connection callback to the waiting caller.
 */
package app.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.gms.GmsPackage;
import bs.offerwall5.Logger;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AdvertisingIdClient {

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        Logger.info("AdvertisingIdClient", "getAdvertisingIdInfo");
        // Refused on the main thread because waitForBinder blocks for up to 11 seconds, and
        // service connection callbacks arrive on the main thread by default, so waiting there
        // would never receive the binder.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        } else {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // exception reaches the caller before any bind is attempted.
                context.getPackageManager().getPackageInfo(GmsPackage.packageName, 0);
            } catch (Exception e) {
                throw e;
            }

            AdvertisingIdClient.ServiceConnector connector = new AdvertisingIdClient.ServiceConnector();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            try {
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if it is not
                // running; false means the service could not be bound at all.
                boolean bindResult = context.bindService(intent, connector, 1);
                if (bindResult) {
                    Logger.info("AdvertisingIdClient", "bindService ok");

                    AdvertisingIdClient.AdInfo adInfo;
                    try {
                        IBinder binder = connector.waitForBinder();
                        // Null means no connection arrived within the 11-second poll timeout.
                        if (binder == null) {
                            throw new IOException("Google Play connection failed");
                        }

                        AdvertisingIdClient.IdServiceProxy idServiceProxy = new AdvertisingIdClient.IdServiceProxy(binder);
                        // getId and isLimitAdTrackingEnabled are two separate transactions on the
                        // same binder, and the ID is requested first.
                        adInfo = new AdvertisingIdClient.AdInfo(idServiceProxy.getId(), idServiceProxy.isLimitAdTrackingEnabled(true));
                        Logger.info("AdvertisingIdClient", "adInfo: " + adInfo);
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // Unbinding in finally releases the connection whether the two calls
                        // succeed or throw.
                        context.unbindService(connector);
                    }

                    return adInfo;
                } else {
                    throw new IOException("Google Play connection failed");
                }
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public static final class AdInfo {
        public final String advertisingId;
        public final boolean limitAdTrackingEnabled;

        public AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getAdvertisingId() {
            return this.advertisingId;
        }

        @NonNull
        public String toString() {
            return "AdInfo{advertisingId='" + this.advertisingId + '\'' + ", limitAdTrackingEnabled=" + this.limitAdTrackingEnabled + '}';
        }
    }

    /**
     * One-shot bridge that passes the binder from onServiceConnected to the single thread blocked
     * in waitForBinder.
     */
    public static final class ServiceConnector implements ServiceConnection {
        public boolean bound;
        public final LinkedBlockingQueue<IBinder> binderQueue;

        public ServiceConnector() {
            this.bound = false;
            // Capacity 1 because one binder is expected per bind.
            this.binderQueue = new LinkedBlockingQueue(1);
        }

        public IBinder waitForBinder() throws InterruptedException {
            // The bound flag allows one wait per connector; a second call throws
            // IllegalStateException, so a new connector is needed for each bind.
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                return this.binderQueue.poll(11L, TimeUnit.SECONDS);
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                Logger.info("AdvertisingIdClient", "onServiceConnected");
                // If put is interrupted, the binder is dropped silently and the waiter times out,
                // receiving null.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            Logger.info("AdvertisingIdClient", "onServiceDisconnected");
        }
    }

    /**
     * Hand-written client that writes and reads the parcel layout of the identifier service
     * interface directly, without a generated stub.
     */
    public static final class IdServiceProxy implements IInterface {
        public IBinder binder;

        public IdServiceProxy(IBinder pBinder) {
            this.binder = pBinder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id;
            try {
                // The interface token must match the descriptor the service checks; transaction
                // code 1 returns the ID string.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // readException rethrows any exception reported by the remote side before the
                // result is read.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument is sent as int 1 or 0 to transaction code 2; any nonzero
                // reply int is read as true.
                data.writeInt(paramBoolean ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limitAdTracking;
        }
    }
}
