/*
 * Each call fills a request parcel that starts with the interface token, sends it to the binder
 * given to the constructor and waits for the reply. It rethrows any error the service reports,
 * then reads the result. Both parcels are recycled in finally, even when an exception is thrown.
 */
package com.alvarex.iplclient.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Talks to the Play advertising-id service over its raw binder: code 1 reads the id, code 2 the
 * limit-ad-tracking flag.
 */
final class AdIdReader {

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final IBinder binder;

    AdIdReader(IBinder binder) {
        this.binder = binder;
    }

    public String getAdvertisingId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The receiving stub checks this token first, so it has to come before any arguments.
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(1, data, reply, 0);
            // Must run before the result is read; it turns an error written by the service into an
            // exception here.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The flag is sent as an int, 1 for true and 0 for false.
            data.writeInt(defaultHint ? 1 : 0);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
