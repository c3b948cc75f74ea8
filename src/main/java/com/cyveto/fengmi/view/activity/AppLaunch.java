/*
 * Eagerly created singleton that holds one lifecycle state and pushes every change to registered
 * listeners. Only resume and pause change the state here; each call sets the new value and then
 * calls the listeners in registration order on the calling thread. The state starts as none.
 */
package com.cyveto.fengmi.view.activity;

import java.util.ArrayList;
import java.util.List;

public class AppLaunch {
    private static final AppLaunch INSTANCE = new AppLaunch();

    private List<LaunchListener> listeners;
    private Launch launch;

    private AppLaunch() {
        listeners = new ArrayList<>();
        launch = Launch.none;
    }

    public static AppLaunch getInstance() {
        return INSTANCE;
    }

    public boolean isResumed() {
        return this.launch == Launch.resume;
    }

    public boolean isPaused() {
        return this.launch == Launch.pause;
    }

    public void resume() {
        launch = Launch.resume;
        // The state is set before listeners run, so a listener that calls isResumed sees the new
        // value.
        notifyListeners();
    }

    public void pause() {
        launch = Launch.pause;
        notifyListeners();
    }

    void notifyListeners() {
        // Iterates the live list, so a listener should not add or remove listeners from inside its
        // callback.
        for (LaunchListener listener : listeners) {
            listener.onLaunchChanged(launch);
        }
    }

    public boolean addListener(LaunchListener listener) {
        // Null and duplicates are rejected, so each listener is notified at most once per change.
        if (listener != null && !listeners.contains(listener)) {
            return listeners.add(listener);
        }
        return false;
    }

    public boolean removeListener(LaunchListener listener) {
        // Returns false when the listener was never registered.
        if (listeners.contains(listener)) {
            return listeners.remove(listener);
        }
        return false;
    }

    public interface LaunchListener {
        void onLaunchChanged(Launch launch);
    }

    public enum Launch {
        none, // 应用未初始化
        create,// Activity被创建
        start, // Activity可见，但未调用resume
        resume, // 应用已启动，可见，可点击，应用在最前端
        pause, // 应用可见，但其它Activity在上层
        stop, // 应用不可见
    }
}
