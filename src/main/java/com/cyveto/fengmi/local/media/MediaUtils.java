/*
 * Static helpers for local media lists: a path existence check, a linear folder search by path,
 * MIME prefix tests, and a video frame grab. The MIME tests look only at the leading type, so
 * "image/jpeg" and "image/png" both count as images.
 */
package com.cyveto.fengmi.local.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.cyveto.fengmi.local.model.Folder;

import java.io.File;
import java.util.List;

public class MediaUtils {

	public final static String IMAGE_PREFIX = "image/"; // image/.*
	public final static String VIDEO_PREFIX = "video/"; // video/.*
	public final static String AUDIO_PREFIX = "audio/"; // audio/.*

	// check path exists
	public static boolean fileExists(String path) {
		// An empty or null path returns false without touching the file system.
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * Returns the first folder whose path matches, or null for a null list or no match;
	 * TextUtils.equals also matches two null paths.
	 */
	public static Folder findFolderByPath(List<Folder> list, String path) {
		if (list == null) return null;
		for (Folder f: list) {
			if (TextUtils.equals(f.getPath(), path)) return f;
		}
		return null;
	}
	
	// 是否是图片
	public static boolean isImagePath(String mime) {
		// mime must be non-null, since startsWith is called on it directly.
		return mime.startsWith(IMAGE_PREFIX);
	}
	
	// 是否是视频
	public static boolean isVideoPath(String mime) {
		return mime.startsWith(VIDEO_PREFIX);
	}

	// 是否是音频
	public static boolean isAudioPath(String mime) {
		return mime.startsWith(AUDIO_PREFIX);
	}

	/**
	 * Returns the frame from getFrameAtTime with no time argument, or null when a RuntimeException
	 * is caught; the retriever is released in finally.
	 */
	public static Bitmap createVideoThumbnail(final String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

}
