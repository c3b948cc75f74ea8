/*
 * Glide load listener for MidanCompleteActivity's cover: a successful load marks the cover as
 * chosen and has the activity check its complete button again, while a failed load changes
 * nothing.
 */
package com.cyveto.fengmi.activity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * MidanCompleteActivity: once the video's own cover has loaded it counts as the chosen cover.
 */
class CoverLoadListener implements RequestListener<String, GlideDrawable> {
    private final MidanCompleteActivity activity;

    CoverLoadListener(MidanCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // This is set before updateCompleteButton so that call already sees a cover.
        activity.coverSelected = true;
        activity.updateCompleteButton();
        // Returning false leaves Glide to put the drawable on the target as usual.
        return false;
    }
}
