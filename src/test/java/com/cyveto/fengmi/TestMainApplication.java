package com.cyveto.fengmi;

import com.facebook.soloader.SoLoader;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

/**
 * MainApplication as Robolectric runs it (robolectric.properties): Fresco's native loader has no
 * native libraries in a JVM, and each test creates the application anew in one process, while
 * LeakCanary allows one install per process.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate, which starts Fresco; there are no native libraries in a JVM.
        SoLoader.setInTestMode();
        // Clears the watcher kept from the previous test's application, so this install runs.
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
