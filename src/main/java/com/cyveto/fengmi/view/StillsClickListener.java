package com.cyveto.fengmi.view;

import android.view.View;
import android.widget.AdapterView;

import com.cyveto.fengmi.imagepreview.ImagePreviewActivity;

/**
 * A tapped still opens the picture viewer on all stills, at the one tapped.
 */
class StillsClickListener implements AdapterView.OnItemClickListener {
    private final StillsFrame frame;

    StillsClickListener(StillsFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position doubles as the index into frame.stills, so the grid must list the stills in the
        // same order.
        ImagePreviewActivity.start(frame.getContext(), position, frame.stills);
    }
}
