package com.veltetia.upnp.extra;

/**
 * Told whether a command reached the renderer (called on a worker thread).
 */
public interface OnActionListener {

    void onSendFinish(boolean success);

    /**
     * Does nothing, for callers that must pass a listener but ignore the result.
     */
    class SimpleOnActionListener implements OnActionListener {
        @Override
        public void onSendFinish(boolean success) {
        }
    }
}
