package com.cyveto.fengmi.activity;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * The actor header's drag: the title bar fades in as the header closes (0 open .. 255 closed).
 */
class ActorPanelListener implements DragTopLayout.PanelListener {
    private final ActorMainActivity activity;

    ActorPanelListener(ActorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
        // Any state other than EXPANDED, sliding included, counts as not expanded.
        activity.expanded = panelState == DragTopLayout.PanelState.EXPANDED;
    }

    @Override
    public void onSliding(float ratio) {
        activity.dragOffset = ratio;
        // Ratio 1 (open) gives alpha 0, ratio 0.5 gives 127.5, ratio 0 (closed) gives 255.
        ActorMainActivity.updateTitleBarAlpha(activity, (1 - ratio) * 255);
    }

    @Override
    public void onRefresh() {
    }
}
