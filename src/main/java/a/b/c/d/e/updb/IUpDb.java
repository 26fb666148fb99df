/*
 * Defines a Binder IPC interface with one call, up(String) returning boolean, in the usual Stub
 * and Proxy shape. A caller turns an IBinder into an IUpDb with asInterface, getting the local
 * Stub in the same process or else a Proxy. Proxy.up writes the interface token and name into a
 * Parcel and transacts TRANSACTION_up; on the service side Stub.onTransact checks the token, reads
 * the string, runs its own up and writes a no-exception marker followed by 1 or 0. Both sides must
 * write and read these values in the same order.
 */
package a.b.c.d.e.updb;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpDb extends android.os.IInterface {
    public boolean up(java.lang.String name) throws android.os.RemoteException;

    static abstract class Stub extends android.os.Binder implements IUpDb {
        /**
         * Both ends must use the same descriptor; enforceInterface rejects a call whose token
         * differs.
         */
        private static final java.lang.String DESCRIPTOR = "a.b.c.d.e.updb.IUpDb";

        static final int TRANSACTION_up = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将IBinder转换为该接口，同进程时返回本地对象，否则返回代理
         */
        public static IUpDb asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself is returned, so calls skip Parcel marshalling
            // entirely.
            if (((iin != null)) && (iin instanceof IUpDb)) {
                return ((IUpDb) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query for this Binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case Stub.TRANSACTION_up: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.up(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int; the Proxy treats any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes this interface does not know go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUpDb {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean up(java.lang.String name)
                    throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_up, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote before the result is read.
                    _reply.readException();
                    _result = ((0 != _reply.readInt()));
                }finally {
                    // The finally block recycles both Parcels even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
