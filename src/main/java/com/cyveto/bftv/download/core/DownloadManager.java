/*
 * A process-wide singleton that binds DownloadService with the config's application context and
 * forwards calls to it through IDownloadService. download() calls made before the binding
 * completes wait in pending and are replayed, under the same lock, in onServiceConnected. Until
 * then start, pause and delete do nothing, and getDownloadList returns an empty list. Service
 * callbacks arrive on the sender's thread and are reposted to the main looper before reaching each
 * registered DownloadListener.
 */
package com.cyveto.bftv.download.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.IDownloadListener;
import com.cyveto.bftv.download.IDownloadService;
import com.cyveto.bftv.download.core.listener.DownloadListener;
import com.cyveto.bftv.download.core.service.DownloadService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理: the app's side of DownloadService. init binds the service; calls made before it is
 * bound are sent once it is; the service's callbacks reach the listeners on the main thread.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners can register or unregister, even from inside a callback, while a
     * posted runnable iterates.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by this object's lock, which download() and onServiceConnected share.
     */
    private final List<Download> pending = new ArrayList<>();
    private DownloadConfig config;
    private IDownloadService service;

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Must run before anything else: getConfig() is null until then, and the service reads the
     * download folder from it. BIND_AUTO_CREATE starts the service if it is not already running.
     */
    public void init(DownloadConfig config) {
        this.config = config;
        config.context.bindService(new Intent(config.context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public void registerListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized, so a call racing with onServiceConnected either lands in pending before the
     * queue is drained or sees the new service.
     */
    public synchronized void download(Download download) {
        if (service == null) {
            pending.add(download);
            return;
        }
        try {
            service.download(download);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public List<Download> getDownloadList() {
        try {
            // Before binding, or on a remote error, a fresh empty list is returned, never null.
            if (service != null) return service.getDownloadList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void start(String id) {
        try {
            if (service != null) service.start(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pause(String id) {
        try {
            if (service != null) service.pause(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void delete(String id) {
        try {
            if (service != null) service.delete(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (DownloadManager.this) {
                service = IDownloadService.Stub.asInterface(binder);
                try {
                    // The callback is registered before pending downloads are replayed, so their
                    // list and status notifications get delivered.
                    service.registerListener(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // download() re-enters the same lock and, with service now set, sends each record
                // straight through; the list is cleared after the loop because removing entries
                // during the for-each would throw ConcurrentModificationException.
                for (Download download : pending) download(download);
                pending.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Later download() calls queue in pending again until the service reconnects.
            service = null;
        }
    };

    private final IDownloadListener callback = new IDownloadListener.Stub() {
        @Override
        public void onDownloadListChanged() {
            // Posted to the main looper so that listeners may touch views.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners) l.onDownloadListChanged();
                }
            });
        }

        @Override
        public void onDownloadStatusChanged(final Download download) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners) l.onDownloadStatusChanged(download);
                }
            });
        }

        @Override
        public void onProgressUpdate(final String id, final long progressed, final long total, final long speed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners) l.onProgressUpdate(id, progressed, total, speed);
                }
            });
        }
    };
}
