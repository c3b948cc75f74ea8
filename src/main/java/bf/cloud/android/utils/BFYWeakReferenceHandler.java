package bf.cloud.android.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its host weakly and hands each message to it while the host is alive.
 */
public abstract class BFYWeakReferenceHandler extends Handler {

    /**
     * Held weakly so that queued messages do not keep the host alive.
     */
    private final WeakReference<Object> host;

    public BFYWeakReferenceHandler(Object host) {
        this.host = new WeakReference<>(host);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object h = host.get();
        // Messages that arrive after the host has been collected are dropped silently.
        if (h != null) {
            handleMessage(h, msg);
        }
    }

    protected abstract void handleMessage(Object host, Message msg);
}
