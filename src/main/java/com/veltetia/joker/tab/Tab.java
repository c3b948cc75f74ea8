package com.veltetia.joker.tab;

import android.support.v4.app.Fragment;

/**
 * One tab of a TabManager: its name (also the fragment tag) and fragment class.
 */
public class Tab {
    public final String name;
    public final Class<? extends Fragment> cls;
    /**
     * TabManager.instance caches the fragment here. It stays null until that tab's fragment is
     * first asked for.
     */
    Fragment fragment;

    public Tab(String name, Class<? extends Fragment> cls) {
        this.name = name;
        this.cls = cls;
    }
}
