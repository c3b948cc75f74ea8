/*
 * Binds a video row with its name, duration and a thumbnail set directly from a file URI. The
 * thumbnail path prefers the file's thumb and falls back to the video path itself.
 */
package com.cyveto.fengmi.local.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;

public class VideoViewHolder extends BaseViewHolder {

	private ImageView thumbView;
	private TextView nameView;
	private TextView durationView;
	
	@Override
	public void bindData(Object data) {
		bindLocalFile((LocalFile)data);
	}
	
	public VideoViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
		super(itemView, listener);
	}
	
	@Override
	public void onBindedView(View itemView) {
		thumbView = (ImageView)itemView.findViewById(R.id.icon);
		nameView = (TextView)itemView.findViewById(R.id.name);
		durationView = (TextView)itemView.findViewById(R.id.path);
	}

	public void bindLocalFile(LocalFile file) {

		// load image
		String path = TextUtils.isEmpty(file.getThumb())?file.getPath():file.getThumb();
		
		nameView.setText(file.getName());
		
		// duration
		durationView.setVisibility(file.getDuration()>0?View.VISIBLE:View.GONE);
		// The duration is formatted even when the view is hidden for a zero or negative value.
		durationView.setText(TimeFormatUtils.formatDurationMs(file.getDuration()));
		
		Uri uri = Uri.parse("file://"+TextFormatUtils.nullToEmpty(path));
		// ImageView.setImageURI decodes the file itself, without the resized loaders the other
		// holders use.
		thumbView.setImageURI(uri);
	}

}
