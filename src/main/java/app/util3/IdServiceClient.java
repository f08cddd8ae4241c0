/*
 * Fetches an id from a bound remote service over Binder, and must be called off the main thread.
 * getIdResult checks that a package is installed, binds with an intent, and waits up to 11 seconds
 * for the binder that onServiceConnected passes through a one-slot queue. IdServiceProxy then
 * sends two raw transactions: code 1 returns the id string and code 2 returns a flag. Once binding
 * has succeeded, the service is unbound whether the calls succeed or fail.
 */
package app.util3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import crypto.keys.CipherHelper;

public class IdServiceClient {

    public static final class IdServiceProxy implements IInterface {
        public IBinder binder;

        public IdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token is written first so that the service can check the caller's
                // descriptor before reading arguments.
                data.writeInterfaceToken(CipherHelper.transform(""));
                binder.transact(1, data, reply, 0);
                // readException rethrows any exception the service wrote into the reply, before
                // the string is read.
                reply.readException();
                return reply.readString();
            } finally {
                // The parcels are recycled in finally, so they return to the pool even when
                // transact throws.
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isLimitEnabled(boolean defaultValue) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CipherHelper.transform(""));
                // The default flag is sent as 1 or 0, and the int in the reply counts as true when
                // non-zero.
                data.writeInt(defaultValue ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    public static final class BinderQueueConnection implements ServiceConnection {
        /**
         * With capacity 1 the queue holds a single binder. A second onServiceConnected call blocks
         * in put until the slot is free.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
        public boolean bound = false;

        public IBinder takeBinder() throws InterruptedException {
            // A connection hands out its binder only once, and a second call throws
            // IllegalStateException.
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            // poll returns null if the service has not connected within 11 seconds.
            return binderQueue.poll(11, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class IdResult {
        public final String id;

        public IdResult(String id, boolean limited) {
            // limited is accepted but not stored, so only the id is kept.
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static IdResult getIdResult(Context context) throws com.taurusx.ads.core.internal.d.a {
        // Calling on the main thread throws at once, since the wait below can block for up to 11
        // seconds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new com.taurusx.ads.core.internal.d.b(CipherHelper.transform(""));
        }

        try {
            // Throws if the service's package is not installed, before any bind is tried.
            context.getPackageManager().getPackageInfo(CipherHelper.transform(""), 0);
        } catch (Exception e) {
            throw new com.taurusx.ads.core.internal.d.a(e.toString());
        }

        final BinderQueueConnection queueConnection = new BinderQueueConnection();
        Intent serviceIntent = new Intent(CipherHelper.transform(""));
        serviceIntent.setPackage(CipherHelper.transform(""));
        // If bindService returns false, this throw happens outside the try below, so unbindService
        // is not called.
        if (!context.bindService(serviceIntent, queueConnection, Context.BIND_AUTO_CREATE)) {
            throw new com.taurusx.ads.core.internal.d.a(CipherHelper.transform(""));
        }

        try {
            IBinder binder = queueConnection.takeBinder();
            if (binder == null) {
                throw new com.taurusx.ads.core.internal.d.a(CipherHelper.transform(""));
            }

            IdServiceProxy idServiceProxy = new IdServiceProxy(binder);
            return new IdResult(idServiceProxy.getId(),
                    idServiceProxy.isLimitEnabled(true));
        } catch (Exception e) {
            throw new com.taurusx.ads.core.internal.d.a(e.toString());
        } finally {
            context.unbindService(queueConnection);
        }
    }
}
