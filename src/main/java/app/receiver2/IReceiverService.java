/*
 * Client side of a Binder interface with one call that sends a Bundle to another component and
 * gets an int back. ReceiverStub.asInterface turns an IBinder into an IReceiverService: a local
 * object registered under the descriptor is used directly, otherwise the binder is wrapped in a
 * ReceiverProxy. The proxy packs the bundle into a Parcel, sends transaction 1 and reads the
 * reply, with a static defaultImpl as fallback when the call is not handled.
 */
package app.receiver2;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {

    public abstract int processBundle(Bundle bundle) throws RemoteException;


    public static abstract class ReceiverStub extends Binder implements IReceiverService{


        public static IReceiverService asInterface(IBinder obj){
            if (obj == null)
                return null;
            // The same descriptor string is written as the interface token in processBundle.
            IInterface in = obj.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            if (in != null && in instanceof IReceiverService){
                return (IReceiverService)in;
            }
            return new ReceiverProxy(obj);
        }


        public static IReceiverService getDefaultImpl(){
             return ReceiverProxy.defaultImpl;

        }


        public static class ReceiverProxy implements IReceiverService{
            public static IReceiverService defaultImpl;
            public IBinder remote;


            public ReceiverProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            @Override
            public int processBundle(Bundle bundle) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;

                try {
                    _data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // The leading int tells the receiving side whether a bundle follows: 1 and
                    // then the bundle's contents, or 0 for null.
                    if (bundle != null){
                        _data.writeInt(1);
                        bundle.writeToParcel(_data,0);
                    }else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the call was not handled; only then, and only if
                    // a default implementation was set, the call goes to it with the original
                    // bundle.
                    if (!this.remote.transact(1, _data, _reply, 0) &&    IReceiverService.ReceiverStub.getDefaultImpl() != null)
                    {
                        return IReceiverService.ReceiverStub.getDefaultImpl().processBundle(bundle);
                    }
                    // readException rethrows any exception the remote side reported, before the
                    // int result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }
}
