/*
 * Makes photo cells from local_image_item, each holding the shared display options, and binds each
 * cell to its item.
 */
package com.cyveto.fengmi.local.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.BaseRecyclerAdapter;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.viewholder.ImageViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Square cells of a folder's photos, loaded with Universal Image Loader.
 */
public class ImageAdapter extends BaseRecyclerAdapter {

    /**
     * One set of options for every cell: decoded images are kept in memory and EXIF orientation is
     * applied.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).considerExifParams(true).build();

    public ImageAdapter(Context context) {
        super(context);
        // The loader is a process-wide singleton, set up once with the application context so that
        // it holds no activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter's click listener and the shared options go to each holder.
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.local_image_item, parent, false), mListener, options);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageViewHolder) holder).bindData(getItem(position));
    }
}
