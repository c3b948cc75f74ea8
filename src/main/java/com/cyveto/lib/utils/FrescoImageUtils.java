/*
 * Loads an image into a SimpleDraweeView through Fresco and asks the pipeline to decode it at a
 * reduced target size to save memory. The scheme prefixes are exposed as constants for callers.
 */
package com.cyveto.lib.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageUtils {
    public static final String FILE_SCHEME = "file://";
    public static final String CONTENT_SCHEME = "content://";
    public static final String ASSET_SCHEME = "asset://";
    public static final String RES_SCHEME = "res://com.example.player/";

    /**
     * 缩放加载
     */
    public static void loadResizedImage(final SimpleDraweeView imageView, Uri uri, int targetWidth, int targetHeight) {
        // A null view or uri makes this a silent no-op.
        if (imageView == null || uri == null) return;

        // Fresco decodes close to this size instead of at full resolution, so a large photo shown
        // at 200×200 needs only about that much bitmap memory.
        ResizeOptions resizeOptions = new ResizeOptions(targetWidth, targetHeight);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();

        // Passing the old controller lets Fresco reuse it rather than building every piece anew.
        DraweeController oldController = imageView.getController();
        // The explicit image request carries the resize options that a plain setUri would not
        // have.
        DraweeController newController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(request)
                .setOldController(oldController)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(newController);
    }
}
