/*
 * Defines a Binder IPC contract for an offline queue: listing queued and succeeded QueueEntity
 * items, re-uploading one, resetting error status and adding one. Stub is the receiving side:
 * onTransact checks the interface token, decodes arguments from the Parcel, calls the abstract
 * method and writes the results back. Proxy is the calling side: it writes the token and
 * arguments, sends them with transact, then reads back any exception and the result. Both sides
 * must agree on the transaction codes at the end of Stub and on the order in which fields are
 * written and read.
 */
package com.biz.offline;

import java.util.List;

public interface OfflineManager extends android.os.IInterface {
    List<QueueEntity> getQueues() throws android.os.RemoteException;

    List<QueueEntity> getSuccessList() throws android.os.RemoteException;

    void reUpload(QueueEntity queueEntity) throws android.os.RemoteException;

    void resetErrorStatus() throws android.os.RemoteException;

    void addQueue(QueueEntity queueEntity) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends android.os.Binder implements
            OfflineManager {
        /**
         * Interface token that every Proxy call writes first and that onTransact checks with
         * enforceInterface; it is also the key used by queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.biz.offline.OfflineManager";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object as the local implementation under DESCRIPTOR, so asInterface
            // in the same process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.biz.offline.OfflineManager
         * interface,
         * generating a proxy if needed.
         */
        public static OfflineManager asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder living in this process yields the Stub itself and its calls skip parceling;
            // a remote binder is wrapped in a Proxy instead.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OfflineManager))) {
                return ((OfflineManager) iin);
            }
            return new OfflineManager.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION asks which interface this binder implements; the reply is
                // just the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getQueues: {
                    // enforceInterface reads the token Proxy wrote first and throws
                    // SecurityException if it does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    List<QueueEntity> _result = this.getQueues();
                    // The no-exception marker must precede the result, because Proxy calls
                    // readException before it reads the list.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getSuccessList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<QueueEntity> _result = this.getSuccessList();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_reUpload: {
                    data.enforceInterface(DESCRIPTOR);
                    com.biz.offline.QueueEntity _arg0;
                    // A leading int says whether an entity follows: 0 means null was sent, and any
                    // other value means the Parcelable fields come next, mirroring Proxy.reUpload.
                    if ((0 != data.readInt())) {
                        _arg0 = com.biz.offline.QueueEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.reUpload(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetErrorStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resetErrorStatus();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    com.biz.offline.QueueEntity _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.biz.offline.QueueEntity.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.addQueue(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OfflineManager {
            /**
             * Binder for the other process; every interface call is sent through its transact.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<QueueEntity> getQueues() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<QueueEntity> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getQueues, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList rebuilds each element with QueueEntity.CREATOR,
                    // mirroring writeTypedList on the Stub side; a null list written there arrives
                    // here as null.
                    _result = _reply.createTypedArrayList(com.biz.offline.QueueEntity.CREATOR);
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws;
                    // they must not be touched after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<QueueEntity> getSuccessList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<QueueEntity> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSuccessList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(com.biz.offline.QueueEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reUpload(QueueEntity queueEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((queueEntity != null)) {
                        // The 1 or 0 flag before the entity lets the Stub tell a real entity from
                        // null.
                        _data.writeInt(1);
                        queueEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so transact blocks until the remote
                    // onTransact returns and _reply is filled.
                    mRemote.transact(Stub.TRANSACTION_reUpload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetErrorStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetErrorStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addQueue(QueueEntity queueEntity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((queueEntity != null)) {
                        _data.writeInt(1);
                        queueEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addQueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order; Stub and Proxy
         * share them, so renumbering changes the protocol at both ends.
         */
        static final int TRANSACTION_getQueues         = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getSuccessList    = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_reUpload          = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_resetErrorStatus  = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addQueue          = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }
}
