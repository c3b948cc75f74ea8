/*
 * Declares the download operations and a Stub that registers itself under DESCRIPTOR; asInterface
 * looks the interface up locally by that descriptor instead of building a proxy.
 */
package com.cyveto.bftv.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of DownloadService. The service runs in the app's process, so a client gets
 * the Stub itself through asInterface.
 */
public interface IDownloadService extends IInterface {

    void registerListener(IDownloadListener listener) throws RemoteException;

    void unregisterListener() throws RemoteException;

    void download(Download download) throws RemoteException;

    void start(String id) throws RemoteException;

    void startAll() throws RemoteException;

    void pause(String id) throws RemoteException;

    void pauseAll() throws RemoteException;

    void delete(String id) throws RemoteException;

    void deleteAll() throws RemoteException;

    List<Download> getDownloadList() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadService {
        /**
         * The same key is used by the constructor's attachInterface and by asInterface's lookup.
         */
        private static final String DESCRIPTOR = "com.cyveto.bftv.download.IDownloadService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder binder) {
            // queryLocalInterface returns null for a binder from another process, so asInterface
            // then gives null; a null binder also gives null.
            return binder == null ? null : (IDownloadService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
