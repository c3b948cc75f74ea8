/*
 * Supplies the ViewPager's pages, each a zoomable PhotoView that Glide fills from one string in
 * the list, with a progress bar that is hidden when loading ends. instantiateItem inflates and
 * adds a page layout and returns that same view as the page key, which lets isViewFromObject
 * compare by identity and destroyItem remove it directly. The tap listener is read only when a
 * page is built, so pages created before setTapListener keep the earlier listener.
 */
package com.alritra.imagepreview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ImagePagerAdapter.
 * <p/>
 * Simple adapter display images.
 * Uses PhotoView to implement Zoom In/Out.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> items;
    private LayoutInflater inflater;

    private PhotoViewAttacher.OnViewTapListener tapListener;

    public ImagePagerAdapter(Context context, List<String> items) {
        super();
        this.context = context;
        this.items = items;
        // The inflater comes from the given context, so the page layouts use that context's theme.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getItem(int position) {
        // Position must lie within the list, or List.get throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the inflated layout itself as the
        // key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false, so the layout is not yet in the container; it is added below once
        // loading has started.
        View imageLayout = inflater.inflate(R.layout.image_pager_item, view, false);
        final ProgressBar loading = (ProgressBar) imageLayout.findViewById(R.id.loading);
        final PhotoView image = (PhotoView) imageLayout.findViewById(R.id.image);

        image.setOnViewTapListener(tapListener);

        // Glide keeps the original downloaded data in its disk cache (SOURCE) and shows
        // ic_default_h if the load fails.
        final String url = getItem(position);

        // Hide the loading indicator once the image either loads or fails
        Glide.with(context).load(url).error(R.drawable.ic_default_h).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                // Returning false lets Glide go on with its default handling, so the
                // R.drawable.ic_default_h image passed to error can still be applied.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                // As in onException, returning false leaves it to Glide to set the drawable on the
                // PhotoView.
                return false;
            }
        }).into(image);

        view.addView(imageLayout, 0);
        return imageLayout;
    }

    public void setTapListener(PhotoViewAttacher.OnViewTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
