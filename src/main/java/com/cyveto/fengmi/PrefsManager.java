package com.cyveto.fengmi;

/**
 * The remote screen's preferences, kept by AppSettings.
 */
public class PrefsManager {

    private static final PrefsManager instance = new PrefsManager();

    public static PrefsManager getInstance() {
        return instance;
    }

    public boolean hasShownRemoteGuide() {
        // AppSettings is read on each call, so a guide marked shown elsewhere is seen at once.
        return AppSettings.getInstance().isRemoteGuideShown();
    }
}
