package com.cyveto.fengmi.remote;

/**
 * Sends the key a swipe or tap on the touch pad stands for.
 */
class SweepEventListener implements TouchSweepView.SweepListener {

    private final RemoteControlFragment fragment;

    SweepEventListener(RemoteControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSweep(int keyCode, int status) {
        // Status passes through unchanged: 0 press, 1 release, as KeySender expects.
        fragment.keyListener.sendKey(keyCode, status);
    }
}
