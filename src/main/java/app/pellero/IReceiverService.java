/*
 * Defines a Binder interface with a single call, sendBundle, together with the client side that
 * routes it. asInterface returns the local implementation when the binder lives in this process,
 * and otherwise a proxy. The proxy writes the descriptor and an optional Bundle into a Parcel,
 * sends transaction 1 through the remote binder, and reads back an int result or a remote
 * exception.
 */
package app.pellero;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReceiverService extends IInterface {

    int sendBundle(Bundle bundle) throws RemoteException;

    abstract class ReceiverServiceStub extends Binder implements IReceiverService {
        /**
         * A null binder yields null; a matching local object is returned directly, so calls to it
         * skip parceling.
         */
        public static IReceiverService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IReceiverService)) ? new ReceiverServiceProxy(iBinder) : (IReceiverService) queryLocalInterface;
        }

        public static IReceiverService getDefaultImpl() {
            return ReceiverServiceProxy.defaultImpl;
        }

        private static class ReceiverServiceProxy implements IReceiverService {
            /**
             * Static fallback consulted when transact returns false; it stays null until something
             * assigns it.
             */
            public static IReceiverService defaultImpl;
            private IBinder remote;

            ReceiverServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int sendBundle(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The descriptor token lets the receiving side check that the call is meant
                    // for this interface.
                    obtain.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // The leading 1 or 0 tells the receiver whether Bundle data follows, so a null
                    // bundle travels as the 0 alone.
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Falls back to the default implementation when the remote call is not handled
                    if (this.remote.transact(1, obtain, obtain2, 0) || ReceiverServiceStub.getDefaultImpl() == null) {
                        // Rethrows any exception the remote side wrote into the reply, before the
                        // int result is read.
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return ReceiverServiceStub.getDefaultImpl().sendBundle(bundle);
                } finally {
                    // Recycled in finally so both pooled parcels are returned even when transact
                    // or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
