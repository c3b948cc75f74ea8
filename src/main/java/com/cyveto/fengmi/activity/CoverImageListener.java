/*
 * Puts the loaded cover bitmap into the edit screen's cover view; a failed load leaves the view as
 * it was.
 */
package com.cyveto.fengmi.activity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * The circle's current cover, once loaded, shown on the edit screen.
 */
class CoverImageListener implements ImageLoader.ImageListener {
    private final CircleCreateEditActivity activity;

    CoverImageListener(CircleCreateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call this at once with no bitmap when the image is not cached, so a null is
        // skipped until the real image arrives.
        if (response.getBitmap() != null) {
            activity.coverView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
