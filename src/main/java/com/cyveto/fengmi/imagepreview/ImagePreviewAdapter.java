/*
 * Pages through a list of image URLs. It creates a zoomable PhotoView for each page as the
 * ViewPager asks, and removes that view when the page is destroyed.
 */
package com.cyveto.fengmi.imagepreview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * One zoomable picture a page, loaded from its address.
 */
class ImagePreviewAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;

    ImagePreviewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        // Glide starts the load; the view is added at once and fills in when the image arrives.
        Glide.with(context).load(urls.get(position)).into(photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
