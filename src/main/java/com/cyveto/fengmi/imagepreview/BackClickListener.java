package com.cyveto.fengmi.imagepreview;

import android.view.View;

/**
 * The back button closes the preview.
 */
class BackClickListener implements View.OnClickListener {
    private final BaseImagePreviewActivity activity;

    BackClickListener(BaseImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
