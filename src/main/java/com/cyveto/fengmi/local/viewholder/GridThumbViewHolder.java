/*
 * A square grid cell that shows an image thumbnail through Universal Image Loader. onBindedView
 * sizes the cell once from the screen width, and bindLocalFile reuses that size as the decode
 * target, so the two must run in that order. The thumb path is used when present, otherwise the
 * file path.
 */
package com.cyveto.fengmi.local.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class GridThumbViewHolder extends BaseViewHolder {

	private ImageView thumbView;
	/**
	 * Display options supplied by the caller and passed to each load.
	 */
	private DisplayImageOptions imageLoader;
	
	private int thumbSize;

	@Override
	public void bindData(Object data) {
		bindLocalFile((LocalFile)data);
	}
	
	public GridThumbViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener, DisplayImageOptions imageLoader) {
		super(itemView, listener);
		this.imageLoader = imageLoader;
	}
	
	@Override
	public void onBindedView(View itemView) {
		thumbView = (ImageView)itemView.findViewById(R.id.icon);
		// Three columns with four 4 dp gaps. On a 1080 px screen at 3x density this is (1080 -
		// 12*4)/3 = 344 px.
		thumbSize = (ScreenUtils.getScreenWidth(getContext()) - SystemUtils.dipToPx(getContext(), 4) * 4)/3;
		thumbView.getLayoutParams().width = thumbSize;
		thumbView.getLayoutParams().height = thumbSize;
		
		Debug.out("width: "+thumbSize);
	}

	public void bindLocalFile(LocalFile file) {

		// load image
		String path = TextUtils.isEmpty(file.getThumb())?file.getPath():file.getThumb();

		Debug.out(path);
		
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The target matches the cell, so the loader decodes no larger than shown, and CENTER_CROP
		// fills the square.
		ImageSize targetSize = new ImageSize(thumbSize, thumbSize);
		// Paths are local files, so the file scheme is prefixed.
		ImageLoader.getInstance().displayImage("file://"+path,new ImageViewAware(thumbView), imageLoader, targetSize, null, null);
	}

}
