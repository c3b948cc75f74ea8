/*
 * Keeps the service's download records in a copy-on-write list and runs them through a
 * single-thread executor, so one file is fetched at a time and the rest wait in order. Status
 * lives on each Download: enqueue marks it waiting, fetch moves it to downloading and then to
 * finished or failed, and pause or delete set it to paused. Paused both stops a running copy loop
 * and makes a queued task skip its record. Each change is reported to the single registered
 * IDownloadListener.
 */
package com.cyveto.bftv.download.core.service;

import android.os.RemoteException;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.IDownloadListener;
import com.cyveto.bftv.download.core.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service's downloads: one at a time, each fetched over HTTP into the download folder
 * (resumed from its saved bytes), with status and progress sent to the registered listener.
 */
public class DownloadServiceManager {

    private static DownloadServiceManager instance;

    private final List<Download> downloads = new CopyOnWriteArrayList<>();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private IDownloadListener listener;

    public static synchronized DownloadServiceManager getInstance() {
        if (instance == null) instance = new DownloadServiceManager();
        return instance;
    }

    public void registerListener(IDownloadListener listener) {
        this.listener = listener;
    }

    public void unregisterListener() {
        listener = null;
    }

    public void download(Download download) {
        // A record whose id is already known is ignored. The path is always derived from the id
        // under the configured folder, so DownloadManager.init must have run first.
        if (find(download.id) != null) return;
        File dir = DownloadManager.getInstance().getConfig().cacheDir;
        download.path = new File(dir, download.id + ".mp4").getAbsolutePath();
        downloads.add(download);
        notifyListChanged();
        enqueue(download);
    }

    public void start(String id) {
        Download download = find(id);
        // Only paused or failed records restart; waiting, running and finished ones are left as
        // they are.
        if (download != null && (download.status == Download.STATUS_PAUSED || download.status == Download.STATUS_FAILED)) {
            enqueue(download);
        }
    }

    public void startAll() {
        for (Download download : downloads) start(download.id);
    }

    public void pause(String id) {
        Download download = find(id);
        // Pausing a waiting record makes its queued fetch return at once. Pausing a running one
        // ends the copy loop after the current chunk and leaves the partial file for a later
        // resume.
        if (download != null && !download.isFinished()) {
            download.status = Download.STATUS_PAUSED;
            notifyStatus(download);
        }
    }

    public void pauseAll() {
        for (Download download : downloads) pause(download.id);
    }

    public void delete(String id) {
        Download download = find(id);
        if (download != null) {
            // Pausing first stops a running loop before the record is dropped and its file is
            // deleted.
            pause(id);
            downloads.remove(download);
            new File(download.path).delete();
            notifyListChanged();
        }
    }

    public void deleteAll() {
        for (Download download : downloads) delete(download.id);
    }

    public List<Download> getDownloadList() {
        return new ArrayList<>(downloads);
    }

    public void onDestroy() {
        pauseAll();
        // shutdown() still runs tasks already queued, but pauseAll has marked their records
        // paused, so each returns at once. The new executor keeps later enqueue calls working,
        // because a shut-down executor rejects new tasks.
        executor.shutdown();
        executor = Executors.newSingleThreadExecutor();
    }

    private Download find(String id) {
        for (Download download : downloads) {
            if (download.id.equals(id)) return download;
        }
        return null;
    }

    private void enqueue(final Download download) {
        download.status = Download.STATUS_WAITING;
        notifyStatus(download);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(download);
            }
        });
    }

    private void fetch(Download download) {
        // A record paused or re-queued since this task was submitted is skipped.
        if (download.status != Download.STATUS_WAITING) return;
        download.status = Download.STATUS_DOWNLOADING;
        notifyStatus(download);
        File file = new File(download.path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(download.url).openConnection();
            // Resumes from the bytes already on disk. A 206 reply appends after them; a 200 means
            // the server sent the whole file, so it is rewritten from byte 0.
            if (file.length() > 0) conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            download.progressed = append ? file.length() : 0;
            // Example: 1,000,000 bytes on disk and a 206 reply with content length 4,000,000 give
            // progressed 1,000,000 and total 5,000,000. An unknown length is -1, which makes total
            // one less than progressed.
            download.total = download.progressed + conn.getContentLength();
            long begin = download.progressed, start = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                // The status is checked before each read, so pause and delete take effect between
                // 8 KB chunks.
                while (download.status == Download.STATUS_DOWNLOADING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    download.progressed += n;
                    // Speed is this session's bytes per second: 2,000,000 bytes in 4000 ms gives
                    // 500,000. The 1 ms minimum avoids dividing by zero on the first chunk.
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    if (listener != null) listener.onProgressUpdate(download.id, download.progressed, download.total, (download.progressed - begin) * 1000L / elapsed);
                }
            }
            // Still downloading here means the stream ended, not that the record was paused.
            if (download.status == Download.STATUS_DOWNLOADING) {
                download.status = Download.STATUS_FINISHED;
                notifyStatus(download);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown by the progress callback, marks a running record
            // failed; a record that was paused keeps its paused status.
            if (download.status == Download.STATUS_DOWNLOADING) {
                download.status = Download.STATUS_FAILED;
                notifyStatus(download);
            }
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void notifyStatus(Download download) {
        try {
            if (listener != null) listener.onDownloadStatusChanged(download);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void notifyListChanged() {
        try {
            if (listener != null) listener.onDownloadListChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
