/*
 * Exposes the shared DownloadServiceManager to bound clients through an IDownloadService binder.
 * Every binder method forwards unchanged to that manager, which holds the download list and the
 * listener registration. The service fetches the manager in onCreate and tells it to clean up in
 * onDestroy, and does nothing when started.
 */
package com.cyveto.bftv.download.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.IDownloadListener;
import com.cyveto.bftv.download.IDownloadService;

import java.util.List;

/**
 * 下载服务
 *
 */
public class DownloadService extends Service {

    /**
     * Assigned in onCreate, which Android runs before onBind, so the stub never sees it null.
     */
    DownloadServiceManager serviceManager;

    /**
     * Each call from a bound client is passed straight to the manager, and the stub adds no
     * threading or checks of its own.
     */
    private IDownloadService.Stub mBinder = new IDownloadService.Stub() {

        @Override
        public void registerListener(IDownloadListener listener) throws RemoteException {
            serviceManager.registerListener(listener);
        }

        @Override
        public void unregisterListener() throws RemoteException {
            serviceManager.unregisterListener();
        }

        @Override
        public void download(Download download) throws RemoteException {
            serviceManager.download(download);
        }

        @Override
        public void start(String id) throws RemoteException {
            serviceManager.start(id);
        }

        @Override
        public void startAll() throws RemoteException {
            serviceManager.startAll();
        }

        @Override
        public void pause(String id) throws RemoteException {
            serviceManager.pause(id);
        }

        @Override
        public void pauseAll() throws RemoteException {
            serviceManager.pauseAll();
        }

        @Override
        public void delete(String id) throws RemoteException {
            serviceManager.delete(id);
        }

        @Override
        public void deleteAll() throws RemoteException {
            serviceManager.deleteAll();
        }

        @Override
        public List<Download> getDownloadList() throws RemoteException {
            return serviceManager.getDownloadList();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        serviceManager = DownloadServiceManager.getInstance();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start intents are ignored, and START_NOT_STICKY means Android will not recreate the
        // service after killing it unless new intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The manager is torn down before the platform's own teardown.
        serviceManager.onDestroy();
        super.onDestroy();
    }

}
