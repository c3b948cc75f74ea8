package com.cyveto.fengmi;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airplay.AirPlayErrorListener;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airremoter.model.V;

/**
 * The app's side of the TV link: screens register their AirPlay listeners here.
 */
public class AppManager {

    /**
     * Created when the class loads. It keeps no state of its own; the listeners live in
     * AirPlayManager.
     */
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /** The older main screen is up: pushes open it instead of the splash (AppState). */
    public void onMainStart() {
        AppState.getInstance().setMainMode(true);
    }

    /**
     * Stopping leaves main mode on; only onMainDestroy turns it off.
     */
    public void onMainStop() {
    }

    public void onMainDestroy() {
        AppState.getInstance().setMainMode(false);
    }

    /** Listens to the TV link; connect through the manager handed back. */
    public AirPlayManager register(AirPlayDeviceListener l) {
        // The listener is added before the manager is handed back, so a connection made through it
        // is already heard.
        addListener(l);
        return AirPlayManager.getInstance();
    }

    /** Tells the TV to play the url from posSec (seconds); the TV takes no id (callers pass null). */
    public void playMedia(String id, V.Type type, String url, String name, long posSec) {
        // The id is dropped. posSec goes to the TV unchanged.
        AirPlayManager.getInstance().getRemotePlayer().play(type, url, name, posSec);
    }

    public void addListener(AirPlayDeviceListener l) {
        AirPlayManager.getInstance().addDeviceListener(l);
    }

    public void addListener(AirPlayErrorListener l) {
        AirPlayManager.getInstance().addErrorListener(l);
    }

    /**
     * A listener added through addListener stays with AirPlayManager until it is removed here.
     */
    public void removeListener(AirPlayDeviceListener l) {
        AirPlayManager.getInstance().removeDeviceListener(l);
    }

    public void removeListener(AirPlayErrorListener l) {
        AirPlayManager.getInstance().removeErrorListener(l);
    }
}
