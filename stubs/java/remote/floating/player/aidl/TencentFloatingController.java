/*
 * Stand-in for the floating video player app's AIDL interface (that app is not served), in the
 * shape the aidl tool generates for: interface TencentFloatingController { void send(in
 * TencentFloatingParams params); } (the service side lets a test stand in for that app)
 */
package remote.floating.player.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * asInterface returns the in-process object when there is one, else a Proxy; the Proxy writes the
 * descriptor token, a 1 or 0 null flag, then the params, and onTransact reads them back in that
 * order before calling send.
 */
public interface TencentFloatingController extends IInterface {

    void send(TencentFloatingParams params) throws RemoteException;

    abstract class Stub extends Binder implements TencentFloatingController {
        private static final String DESCRIPTOR = "remote.floating.player.aidl.TencentFloatingController";
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TencentFloatingController asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof TencentFloatingController) {
                return (TencentFloatingController) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_send) {
                data.enforceInterface(DESCRIPTOR);
                TencentFloatingParams params = data.readInt() != 0 ? TencentFloatingParams.CREATOR.createFromParcel(data) : null;
                send(params);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements TencentFloatingController {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void send(TencentFloatingParams params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
