/*
 * Listener registry that IPlayerManger implementations build on. It supplies every register and
 * unregister method of the interface and leaves the playback methods to subclasses. Each of the
 * five listener kinds has its own list. The notify methods pass a value to every listener of that
 * kind in registration order. A listener that throws is skipped over, so the rest still get the
 * call.
 */
package com.mineza.lib.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePlayerManger implements IPlayerManger {

    /**
     * Synchronized lists make single add, remove and contains calls thread-safe; the notify
     * methods loop over a copy taken under the list's lock.
     */
    protected List<PlayerErrorListener> errorListeners = Collections.synchronizedList(new ArrayList<PlayerErrorListener>());
    /**
     * Every list here is built the same way. The fields are protected and not final, so a subclass
     * can reach or reassign them directly.
     */
    protected List<PlayerEventListener> eventListeners = Collections.synchronizedList(new ArrayList<PlayerEventListener>());
    protected List<VideoSizeChangedListener> videoSizeChangedListeners = Collections.synchronizedList(new ArrayList<VideoSizeChangedListener>());
    protected List<BufferingUpdateListener> bufferingUpdateListeners = Collections.synchronizedList(new ArrayList<BufferingUpdateListener>());
    protected List<VideoInfoListener> videoInfoListeners = Collections.synchronizedList(new ArrayList<VideoInfoListener>());

    @Override
    public void registerPlayerErrorListener(PlayerErrorListener listener) {
        // Registering the same listener twice keeps one entry, so it is called once per
        // notification. The check relies on the listener's equals.
        if (!errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    @Override
    public void registerPlayerEventListener(PlayerEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    @Override
    public void unregisterPlayerErrorListener(PlayerErrorListener listener) {
        // Removing a listener that was never registered does nothing.
        if (errorListeners.contains(listener)) {
            errorListeners.remove(listener);
        }
    }

    @Override
    public void unregisterPlayerEventListener(PlayerEventListener listener) {
        if (eventListeners.contains(listener)) {
            eventListeners.remove(listener);
        }
    }

    @Override
    public void registerVideoSizeChangedListener(VideoSizeChangedListener listener) {
        if (!videoSizeChangedListeners.contains(listener)) {
            videoSizeChangedListeners.add(listener);
        }
    }

    @Override
    public void unregisterVideoSizeChangedListener(VideoSizeChangedListener listener) {
        if (videoSizeChangedListeners.contains(listener)) {
            videoSizeChangedListeners.remove(listener);
        }
    }

    @Override
    public void registerBufferingUpdateListener(BufferingUpdateListener listener) {
        if (!bufferingUpdateListeners.contains(listener)) {
            bufferingUpdateListeners.add(listener);
        }
    }


    @Override
    public void unregisterBufferingUpdateListener(BufferingUpdateListener listener) {
        if (bufferingUpdateListeners.contains(listener)) {
            bufferingUpdateListeners.remove(listener);
        }

    }

    @Override
    public void registerVideoInfoListener(VideoInfoListener listener) {
        // Follows the same duplicate rule as the other register methods, with an added guard for a
        // null list.
        if (videoInfoListeners != null && !videoInfoListeners.contains(listener)) {
            videoInfoListeners.add(listener);
        }
    }

    @Override
    public void unregisterVideoInfoListener(VideoInfoListener listener) {
        if (videoInfoListeners != null && videoInfoListeners.contains(listener)) {
            videoInfoListeners.remove(listener);
        }
    }

    public void notifyVideoSizeChangedChanged(int width, int height) {
        L.e("-------------notifyVideoSizeChangedChanged-------------width--->>>>" + width + "----height--->>>>" + height);
        // With no listeners the method returns after this check, without copying the list.
        if (null != videoSizeChangedListeners && videoSizeChangedListeners.size() > 0) {
            // The loop runs over a copy, so a listener added or removed meanwhile does not
            // disturb it.
            for (VideoSizeChangedListener listener : new ArrayList<VideoSizeChangedListener>(videoSizeChangedListeners)) {
                try {
                    listener.onVideoSizeChanged(width, height);
                } catch (Throwable t) {
                    // Catching Throwable rather than Exception also stops an Error from one
                    // listener from reaching the caller or cutting off the rest of the loop. The
                    // trace is printed and the loop goes on.
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * eventType is passed through unchanged; Constants groups the codes meant for
     * PlayerEventListener in the 4000 range.
     */
    public void notifyPlayerEventChanged(int eventType) {
        L.e("-------------notifyPlayerEventChanged---------------->>>>" + eventType);
        if (null != eventListeners && eventListeners.size() > 0) {
            for (PlayerEventListener listener : new ArrayList<PlayerEventListener>(eventListeners)) {
                try {
                    listener.onEvent(eventType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * errorType is forwarded as it is; the error codes listed in Constants include negative
     * values.
     */
    public void notifyPlayerErrorChanged(int errorType) {
        L.e("-------------notifyPlayerErrorChanged---------------->>>>" + errorType);
        if (null != errorListeners && errorListeners.size() > 0) {
            for (PlayerErrorListener listener : new ArrayList<PlayerErrorListener>(errorListeners)) {
                try {
                    listener.onError(errorType);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * percent is forwarded unchanged, with no clamping to the range 0 to 100.
     */
    public void notifyBufferingUpdate(int percent) {
        L.e("-------------notifyBufferingUpdate---------------->>>>" + percent);
        if (bufferingUpdateListeners != null && bufferingUpdateListeners.size() > 0) {
            for (BufferingUpdateListener listener : new ArrayList<BufferingUpdateListener>(bufferingUpdateListeners)) {
                try {
                    listener.onBufferingUpdate(percent);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }


    /**
     * Unlike the other notify methods, this one sends nothing when videoInfo is null or eventType
     * is -1. For example, notifyVideoInfoChanged(2001, info) reaches every listener, while
     * notifyVideoInfoChanged(-1, info) returns at once.
     */
    public void notifyVideoInfoChanged(final int eventType, final VideoInfo videoInfo) {
        if (videoInfo != null && eventType != -1) {
            if (videoInfoListeners != null && videoInfoListeners.size() > 0) {
                for (VideoInfoListener listener : new ArrayList<VideoInfoListener>(videoInfoListeners)) {
                    try {
                        listener.onVideoInfo(eventType, videoInfo);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } else {
                L.e("-------------notifyVideoInfoChanged--------listeners is null-------->>>>");
            }

        }
    }

}
