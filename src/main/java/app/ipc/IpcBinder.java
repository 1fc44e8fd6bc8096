/*
 * Defines the one binder call used between packages and how it is marshalled both ways. A caller
 * gets an IpcBinder from asInterface: in the same process that is the stub object itself,
 * otherwise a Proxy that writes the interface token, caller package, path and bytes into a Parcel
 * and transacts. On the receiving side onTransact reads those fields back in the same order,
 * records the caller in the IpcSender singleton, and passes them to the sendInvoke of a BinderStub
 * subclass, whose return bytes become the reply.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The one call each side of the IPC exposes: a command path and its bytes in, reply bytes out.
 * The caller's package name travels as the first argument.
 */
public interface IpcBinder extends IInterface {
    String DESCRIPTOR = "app.ipc.IpcBinder";
    int TRANSACTION_SEND_INVOKE = IBinder.FIRST_CALL_TRANSACTION;

    byte[] sendInvoke(String packageName, String path, byte[] data) throws RemoteException;

    abstract class BinderStub extends Binder implements IpcBinder {
        public BinderStub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IpcBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IpcBinder) {
                return (IpcBinder) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to the default Binder handling.
            if (code != TRANSACTION_SEND_INVOKE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            String path = data.readString();
            byte[] bytes = data.createByteArray();
            // Remembering the caller here is what lets IpcSender.sendEvent reach every package
            // that has called in.
            IpcSender.getInstance().addPeer(packageName);
            byte[] result = sendInvoke(packageName, path, bytes);
            reply.writeNoException();
            reply.writeByteArray(result);
            return true;
        }

        private static class Proxy implements IpcBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] sendInvoke(String packageName, String path, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(path);
                    data.writeByteArray(bytes);
                    remote.transact(TRANSACTION_SEND_INVOKE, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply before the
                    // array is read. The order mirrors writeNoException then writeByteArray in
                    // onTransact.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
