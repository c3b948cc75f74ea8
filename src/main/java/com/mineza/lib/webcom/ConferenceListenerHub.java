/*
 * Holds three listener lists, for remote windows, conference state and user join or leave, and
 * fans each event out to them. Callers subscribe with the public add and remove methods; the
 * protected notify methods are called by a subclass, which here is WebcomConferenceManager
 * relaying SDK callbacks. Only user-event dispatch wraps each listener call in a try block. A
 * throwing user listener is therefore logged and the rest still run, while a throwing window or
 * state listener ends that dispatch and the exception reaches the caller.
 */
package com.mineza.lib.webcom;

import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: <RTC事件监听器集合类><br>
 */
public class ConferenceListenerHub {

    /**
     * Synchronized lists make add and remove thread safe, and the notify loops iterate over a
     * snapshot copy of the list.
     */
    private List<RemoteWindowListener> remoteWindowListeners = Collections.synchronizedList(new ArrayList<RemoteWindowListener>());
    private List<ConferenceStateListener> conferenceStateListeners = Collections.synchronizedList(new ArrayList<ConferenceStateListener>());
    private List<UserEventListener> userListeners = Collections.synchronizedList(new ArrayList<UserEventListener>());

    public void addRemoteWindowListener(RemoteWindowListener listener) {
        // Null is ignored, and a listener already present (compared with equals) is not added
        // again, so each registered listener gets an event once.
        if (listener != null && !remoteWindowListeners.contains(listener)) {
            remoteWindowListeners.add(listener);
        }
    }

    public void removeRemoteWindowListener(RemoteWindowListener listener) {
        // Removing a listener that was never added, or null, leaves the list unchanged because
        // nulls are never stored.
        remoteWindowListeners.remove(listener);
    }

    protected void notifyRemoteWindowAttached(String userId) {
        if (remoteWindowListeners != null && remoteWindowListeners.size() > 0) {
            for (RemoteWindowListener listener : new ArrayList<RemoteWindowListener>(remoteWindowListeners)) {
                // Listeners run on whatever thread called notify; the hub does no thread switching
                // of its own.
                listener.onRemoteWindowAttached(userId);
            }
        }
    }

    protected void notifyRemoteWindowDetached(String userId) {
        if (remoteWindowListeners != null && remoteWindowListeners.size() > 0) {
            for (RemoteWindowListener listener : new ArrayList<RemoteWindowListener>(remoteWindowListeners)) {
                listener.onRemoteWindowDetached(userId);
            }
        }
    }

    public void addConferenceStateListener(ConferenceStateListener listener) {
        if (listener != null && !conferenceStateListeners.contains(listener)) {
            conferenceStateListeners.add(listener);
        }
    }

    public void removeConferenceStateListener(ConferenceStateListener listener) {
        conferenceStateListeners.remove(listener);
    }

    protected void notifyConferenceStateChanged(RTCConferenceState state, int errorCode) {
        if (conferenceStateListeners != null && conferenceStateListeners.size() > 0) {
            for (ConferenceStateListener listener : new ArrayList<ConferenceStateListener>(conferenceStateListeners)) {
                // errorCode is passed through unchanged; the manager supplies the SDK's extra
                // value for the state here.
                listener.onConferenceStateChanged(state, errorCode);
            }
        }
    }

    public void addUserListener(UserEventListener listener) {
        if (listener != null && !userListeners.contains(listener)) {
            userListeners.add(listener);
        }
    }

    public void removeUserListener(UserEventListener listener) {
        if (userListeners != null) {
            userListeners.remove(listener);
        }
    }

    protected void notifyUserJoined(String userId) {
        if (userListeners != null && userListeners.size() > 0) {
            for (UserEventListener listener : new ArrayList<UserEventListener>(userListeners)) {
                // Catching Throwable per listener means one failing listener still lets the same
                // userId reach every listener after it.
                try {
                    listener.onUserJoined(userId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void notifyUserLeft(String userId) {
        if (userListeners != null && userListeners.size() > 0) {
            for (UserEventListener listener : new ArrayList<UserEventListener>(userListeners)) {
                try {
                    listener.onUserLeft(userId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
