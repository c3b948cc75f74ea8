package com.cyveto.fengmi.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Fades the title bar in as the list scrolls over its first 200dp.
 */
class OthersInfoScrollListener extends RecyclerView.OnScrollListener {
    private final OthersInformationActivity activity;

    OthersInfoScrollListener(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This is 200dp in pixels. At density 2 that is 400 px, so an offset of 100 px gives alpha
        // 0.25, and anything past 400 stays at 1.
        float distance = 200 * recyclerView.getResources().getDisplayMetrics().density;
        activity.updateTitleAlpha(Math.min(1f, recyclerView.computeVerticalScrollOffset() / distance));
    }
}
