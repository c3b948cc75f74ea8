/*
 * Callback that BasePlayerManger.notifyBufferingUpdate invokes with a buffering percent.
 */
package com.mineza.lib.common;

public interface BufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
