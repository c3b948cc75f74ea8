/*
 * Keeps a list of Tabs and shows one fragment at a time in a container. instance gives each tab
 * one fragment and caches it in the tab: either the one the fragment manager holds under the tab's
 * name after a restore, or a new one made from its class. switchTo hides the old fragment, adds
 * the new one the first time under its tab name, shows it and records it as content. Call instance
 * for a tab before switching to its fragment, so that tagOf finds the tab's name.
 */
package com.veltetia.joker.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches tab fragments into one container: each tab's fragment is created once, then shown or
 * hidden.
 */
public class TabManager {

    public interface OnSwitchListener {
        void onSwitched(Fragment oldFragment, Fragment newFragment);
    }

    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Tab> tabs = new ArrayList<>();
    private OnSwitchListener onSwitchListener;

    /**
     * The fragment shown now.
     */
    public Fragment content;

    public TabManager(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }

    public Tab build(String name, Class<? extends Fragment> cls) {
        return new Tab(name, cls);
    }

    public TabManager add(Tab tab) {
        tabs.add(tab);
        return this;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * The tab's fragment: the one the fragment manager restored under the tab's name, else a new
     * one.
     */
    public Fragment instance(Tab tab) {
        if (tab.fragment == null) {
            tab.fragment = fragmentManager.findFragmentByTag(tab.name);
            if (tab.fragment == null) {
                // Fragment.instantiate needs a public no-argument constructor on the class.
                tab.fragment = Fragment.instantiate(context, tab.cls.getName());
            }
        }
        return tab.fragment;
    }

    public void switchTo(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing and notifies no one.
        if (to == null || from == to) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (!to.isAdded()) {
            // Tagged with the tab name so that instance finds it again after the activity is
            // recreated.
            transaction.add(containerId, to, tagOf(to));
        }
        // commit schedules the transaction, so content and the listener are updated before it
        // actually runs.
        transaction.show(to).commit();
        Logger.out("switch to " + to.getClass().getSimpleName());
        content = to;
        if (onSwitchListener != null) {
            onSwitchListener.onSwitched(from, to);
        }
    }

    private String tagOf(Fragment fragment) {
        for (Tab tab : tabs) {
            if (tab.fragment == fragment) {
                return tab.name;
            }
        }
        // A fragment not cached in any tab is tagged with its class name, which instance never
        // looks up.
        return fragment.getClass().getName();
    }
}
