/*
 * Robolectric tests of the download service, run against the stub server started once per class.
 * The first test binds a real DownloadService, starts downloads through DownloadManager and waits
 * with SignIn.await for the status changes a listener collects. The second sends a Download
 * through an IDownloadListener proxy to check that it survives parceling across a Binder.
 */
package com.cyveto.bftv.download.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cyveto.bftv.download.Download;
import com.cyveto.bftv.download.IDownloadListener;
import com.cyveto.bftv.download.core.DownloadConfig;
import com.cyveto.bftv.download.core.DownloadManager;
import com.cyveto.bftv.download.core.listener.DownloadListener;
import com.cyveto.fengmi.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The download service: fetching videos from the download host and reporting their state. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * The id also serves as the name and the file name, and the test expects dl-102 to finish and
     * dl-999 to fail, so the outcome hangs on the id.
     */
    private static Download download(String id) {
        Download download = new Download();
        download.id = id;
        download.name = id;
        download.url = "http://media.example/download/" + id + ".mp4";
        return download;
    }

    @Test
    public void fetchesEachVideoAndReportsItsState() {
        // Started as InMiService does; the system's part is the service bound to its binder.
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // A bindService call for DownloadService now receives this created service's binder
        // instead of nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        app.startService(new Intent(app, DownloadService.class));
        DownloadManager.getInstance().init(new DownloadConfig.Builder(app).build());
        // Delivers work queued on the main looper, such as the service-connection callback, before
        // any download is requested.
        ShadowLooper.idleMainLooper();
        // Clears whatever an earlier run left, so the list counts below start from zero.
        for (Download d : DownloadManager.getInstance().getDownloadList()) DownloadManager.getInstance().delete(d.id);
        final List<String> states = new ArrayList<>();
        DownloadManager.getInstance().registerListener(new DownloadListener() {
            public void onDownloadListChanged() {
            }

            public void onDownloadStatusChanged(Download download) {
                // Records "id:status" strings, so await can look for each final state whatever the
                // order or the intermediate states.
                states.add(download.id + ":" + download.status);
            }

            public void onProgressUpdate(String id, long progressed, long total, long speed) {
            }
        });
        DownloadManager.getInstance().download(download("dl-102"));
        DownloadManager.getInstance().download(download("dl-999"));
        ShadowLooper.idleMainLooper();

        // The downloads finish on other threads. await idles the main looper every 50 ms, for up
        // to 10 s, until both final states have appeared.
        SignIn.await(() -> states.contains("dl-102:" + Download.STATUS_FINISHED) && states.contains("dl-999:" + Download.STATUS_FAILED));
        // The assertions treat the first entry as the finished dl-102: its file must hold 24576
        // bytes, and so must the total the service recorded.
        Download done = DownloadManager.getInstance().getDownloadList().get(0);
        assertEquals(24576, new File(done.path).length());
        assertEquals(24576, done.total);
        // The file must lie inside the configured cache directory, checked as a path prefix.
        assertTrue(done.path.startsWith(DownloadManager.getInstance().getConfig().cacheDir.getPath()));
        // Asked again for a video it already has, the service keeps the one it has.
        DownloadManager.getInstance().download(download("dl-102"));
        // Still only dl-102 and dl-999: the repeated id adds no entry.
        assertEquals(2, DownloadManager.getInstance().getDownloadList().size());

        DownloadManager.getInstance().delete("dl-102");
        // Deleting also removes the downloaded file from disk, which leaves only dl-999.
        assertTrue(!new File(done.path).exists());
        assertEquals(1, DownloadManager.getInstance().getDownloadList().size());
    }

    @Test
    public void statusCallbackCarriesTheDownloadToAnotherProcess() throws RemoteException {
        final Download[] received = new Download[1];
        final IDownloadListener.Stub listener = new IDownloadListener.Stub() {
            public void onDownloadListChanged() {
            }

            public void onDownloadStatusChanged(Download download) {
                received[0] = download;
            }

            public void onProgressUpdate(String id, long progress, long total, long speed) {
            }
        };
        // A binder from another process: no local interface, calls arrive through transact.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands each transaction to the stub, so the call is unmarshalled from a Parcel as
                // it would be from another process.
                return listener.onTransact(code, data, reply, flags);
            }
        };
        Download download = download("dl-101");
        download.status = Download.STATUS_FINISHED;
        download.total = 40960;
        // This plain Binder has no local interface, so asInterface returns a proxy, and the
        // Download is written to a Parcel and read back.
        IDownloadListener.Stub.asInterface(remote).onDownloadStatusChanged(download);

        assertEquals("dl-101", received[0].id);
        assertEquals(Download.STATUS_FINISHED, received[0].status);
        // id, status and total must all survive the round trip.
        assertEquals(40960, received[0].total);
    }
}
