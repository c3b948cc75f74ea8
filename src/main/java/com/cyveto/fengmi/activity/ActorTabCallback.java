package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.widget.RadioGroupIndicator;

/**
 * A tab picked on the actor page: its page shows.
 */
class ActorTabCallback implements RadioGroupIndicator.RadioGroupIndicatorCallback {
    private final ActorMainActivity activity;

    ActorTabCallback(ActorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int pos) {
        // Tab positions are used directly as pager indexes, so both must keep the same order.
        activity.viewPager.setCurrentItem(pos);
    }
}
