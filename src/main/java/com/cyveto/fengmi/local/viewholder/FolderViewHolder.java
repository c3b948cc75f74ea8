/*
 * Binds a folder row with its name, file count and cover thumbnail; onBindedView must run first to
 * cache the views. When the folder has a cover path, Fresco loads it resized to a 73 dp square,
 * with a type-specific folder icon as placeholder and failure image. Otherwise that icon is set
 * directly. The icon is chosen from the MIME prefix of the folder type.
 */
package com.cyveto.fengmi.local.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltetia.joker.adapter.recyclerview.BaseViewHolder;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.local.media.MediaUtils;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.lib.utils.FrescoImageUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FolderViewHolder extends BaseViewHolder {

	private SimpleDraweeView coverView;
	private TextView nameView;
	private TextView pathView;
	
	@Override
	public void bindData(Object data) {
		bindFolder((Folder)data);
	}
	
	public FolderViewHolder(View itemView, ViewHolder.OnRecyclerItemClickListener listener) {
		super(itemView, listener);
	}
	
	@Override
	public void onBindedView(View itemView) {
		coverView = (SimpleDraweeView)itemView.findViewById(R.id.icon);
		nameView = (TextView)itemView.findViewById(R.id.name);
		pathView = (TextView)itemView.findViewById(R.id.path);
	}
	
	// 绑定数据
	public void bindFolder(Folder folder) {
		// 文件夹名
		nameView.setText(folder.getName());
		
		// The count is the size of the folder's item list, shown as, for example, "12个文件".
		int size = folder.getList().size();
		pathView.setText(String.format("%d个文件", size));
		
		Debug.anchor(folder.getCover());
		// image icon
		if (!TextUtils.isEmpty(folder.getCover())) {
			GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
			hierarchy.setPlaceholderImage(getFolderIconRes(folder.getType()));
			hierarchy.setFailureImage(getFolderIconRes(folder.getType()));
			
			Uri uri = Uri.parse("file://"+TextFormatUtils.nullToEmpty(folder.getCover()));
			// The image is decoded at the view size, 73 dp converted to pixels for both edges.
			int coverSizePx = SystemUtils.dipToPx(getContext(), 73);
			FrescoImageUtils.loadResizedImage(coverView, uri, coverSizePx, coverSizePx);
		} else {
			coverView.setImageResource(getFolderIconRes(folder.getType()));
		}
	}
	
	private int getFolderIconRes(String type) {
		// Image, video and audio prefixes map to their own icons, and any other type gets the
		// plain folder icon. type must be non-null because each MediaUtils test calls startsWith
		// on it.
		return MediaUtils.isImagePath(type)?R.drawable.ic_folder_image:MediaUtils.isVideoPath(type)?R.drawable.ic_folder_video:MediaUtils.isAudioPath(type)?R.drawable.ic_folder_music:R.drawable.ic_folder;
	}
	
}
