/*
 * The same square thumbnail cell as the grid holder, sized from the screen width and loaded
 * through Universal Image Loader. Here the image view's layout params are cast to FrameLayout
 * params, so its parent must be a FrameLayout or the cast throws. The two-argument constructor
 * leaves the display options null, and that null is passed to displayImage as is.
 */
package com.cyveto.fengmi.local.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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

public class ImageViewHolder extends BaseViewHolder {

	private ImageView thumbView;
	private DisplayImageOptions imageLoader;
	
	private int thumbSize;

	@Override
	public void bindData(Object data) {
		bindLocalFile((LocalFile)data);
	}
	
	public ImageViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
		super(itemView, listener);
	}
	
	public ImageViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener, DisplayImageOptions imageLoader) {
		super(itemView, listener);
		this.imageLoader = imageLoader;
	}
	
	@Override
	public void onBindedView(View itemView) {
		thumbView = (ImageView)itemView.findViewById(R.id.icon);
		
		// Three columns with four 4 dp gaps; for example, 1080 px at 3x density gives (1080 -
		// 48)/3 = 344 px.
		thumbSize = (ScreenUtils.getScreenWidth(getContext()) - SystemUtils.dipToPx(getContext(), 4) * 4)/3;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)thumbView.getLayoutParams();
		// Width and height take the same value so the cell stays square.
		lp.width = lp.height = thumbSize;
		
		Debug.out("width: "+thumbSize);
	}

	public void bindLocalFile(LocalFile file) {
		// load image
		String path = TextUtils.isEmpty(file.getThumb())?file.getPath():file.getThumb();

		Debug.out(path);
		
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The decode target equals the cell edge, and CENTER_CROP fills the square.
		ImageSize targetSize = new ImageSize(thumbSize, thumbSize);
		// Prefers the file's thumb and falls back to its own path, loaded as a file URI.
		ImageLoader.getInstance().displayImage("file://"+path,new ImageViewAware(thumbView), imageLoader, targetSize, null, null);
	}
	
}
