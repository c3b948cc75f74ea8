package com.cyveto.fengmi.fragment;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * Base of the older line's list fragments: receives EventBus (2) events (onEvent) while it exists.
 */
public class BaseListFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per create. EventBus 2 throws here if the subclass has no onEvent
        // method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
