/*
 * Binds a local file row. onBindedView caches the two text views, then bindData casts each item to
 * LocalFile and shows its name and formatted duration.
 */
package com.cyveto.fengmi.local.viewholder;

import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.lib.utils.TimeFormatUtils;

public class FileInfoViewHolder extends BaseViewHolder {

	private TextView nameView;
	private TextView durationView;
	
	@Override
	public void bindData(Object data) {
		bindLocalFile((LocalFile)data);
	}
	
	public FileInfoViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
		super(itemView, listener);
	}
	
	@Override
	public void onBindedView(View itemView) {
		nameView = (TextView)itemView.findViewById(R.id.name);
		// The duration is shown in the view whose id is path.
		durationView = (TextView)itemView.findViewById(R.id.path);
	}

	public void bindLocalFile(LocalFile file) {
		nameView.setText(file.getName());
		
		// duration
		durationView.setVisibility(file.getDuration()>0?View.VISIBLE:View.GONE);
		// The text is set even when the view is hidden, so a zero duration is still formatted but
		// not shown.
		durationView.setText(TimeFormatUtils.formatDurationMs(file.getDuration()));
	}

}
