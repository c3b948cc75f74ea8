/*
 * Lifecycle contract for a live session, plus a running-state query.
 */
package com.cyveto.fengmi.live;

public interface LiveController {
    void pause();
    void resume();
    void stop();
    void close();
    boolean isRunning();
}
