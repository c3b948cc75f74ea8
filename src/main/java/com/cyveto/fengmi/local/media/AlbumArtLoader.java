/*
 * Decodes album cover bitmaps from the platform media store, trying the album art URI first, then
 * a file-descriptor read, and finally a bundled default image. Each decode runs in two passes. A
 * bounds-only decode fills outWidth and outHeight. computeSampleSize turns those into an integer
 * divisor for a target edge, and a second decode reads the pixels at that reduced size.
 * loadAlbumArt is the public entry point, and loadAlbumArtFromMedia is the descriptor path it
 * calls when only a song id is known or when the album stream cannot be opened.
 */
package com.cyveto.fengmi.local.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.cyveto.fengmi.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AlbumArtLoader {

	// 专辑
	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	public static Bitmap loadDefaultArt(Context context) {
		Options opts = new Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.ic_default_music), null, opts);
	}
	
	/**
	 * Opens art through a read-only file descriptor, by album id when albumid is non-negative,
	 * otherwise through the song's albumart sub-path. Returns null when the file is not found, and
	 * closes the descriptor in finally. Throws IllegalArgumentException when both ids are
	 * negative.
	 */
	private static Bitmap loadAlbumArtFromMedia(Context context, long songid, long albumid) {

		Bitmap bm = null;
		ParcelFileDescriptor pfd = null;
		if (albumid < 0 && songid < 0) {
			throw new IllegalArgumentException("Must specify an album or a song id");
		}
		try {
			Options options = new Options();
			FileDescriptor fd = null;
			if (albumid < 0) {
				Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
				pfd = context.getContentResolver().openFileDescriptor(uri, "r");
				if (pfd != null) {
					fd = pfd.getFileDescriptor();
				}
			} else {
				Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumid);
				pfd = context.getContentResolver().openFileDescriptor(uri, "r");
				if (pfd != null) {
					fd = pfd.getFileDescriptor();
				}
			}
			options.inSampleSize = 1;
			// The bounds-only pass allocates no pixels; the 600 target keeps each edge near 600 px
			// or larger.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			options.inSampleSize = computeSampleSize(options, 600);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
			
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if (pfd != null) {
				try {
					pfd.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return bm;
	}

	/**
	 * Returns art for the album, or for the song when albumid is negative. allow_default returns
	 * the bundled image instead of null, and small picks a 40 px target instead of 600.
	 */
	public static Bitmap loadAlbumArt(Context context, long songid, long albumid, boolean allow_default, boolean small) {

		if (albumid < 0) {

			// without an album id, fall back to the song's own art
			if (songid >= 0) {
				Bitmap bitmap = loadAlbumArtFromMedia(context, songid, -1);
				if (bitmap != null) {
					return bitmap;
				}
			}

			if (allow_default) {
				return loadDefaultArt(context);
			}
			return null;
		}

		Bitmap bitmap = null;

		ContentResolver resolver = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumid);
		if (uri != null) {
			InputStream in = null;
			try {
				
				in = resolver.openInputStream(uri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inJustDecodeBounds = true;
				// The bounds pass reads from the stream, so the stream is closed and reopened
				// before the pixel pass.
				BitmapFactory.decodeStream(in, null, options);

				if (small) {
					options.inSampleSize = computeSampleSize(options, 40);
				} else {
					options.inSampleSize = computeSampleSize(options, 600);
				}

				// Now we need to re-open the stream so it is ready to read the pixels
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				in = resolver.openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, options);

			} catch (FileNotFoundException ex) {
				// The album URI had no file, so this retries through the descriptor path. albumid
				// is non-negative here, so that path still uses the album URI, not the song one.
				bitmap = loadAlbumArtFromMedia(context, songid, albumid);
				if (bitmap != null) {
					// A bitmap with no known config is copied to RGB_565; if the copy yields null,
					// the default is returned when allowed.
					if (bitmap.getConfig() == null) {
						bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
						if (bitmap == null && allow_default) {
							return loadDefaultArt(context);
						}
					}
				} else if (allow_default) {
					bitmap = loadDefaultArt(context);
				}
			} finally {
				// Closes whichever stream is open last, including the reopened one.
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Starts from the larger of w/target and h/target, then lowers it by one for each edge that is
	 * above target but would fall below it after division. Example: 1300x900 with target 600 gives
	 * 2 and 1, so max 2; 1300/2=650 stays, 900/2=450 is below 600, so the result is 1. Both edges
	 * under target give 0, which returns 1.
	 */
	public static int computeSampleSize(Options options, int target) {
		int w = options.outWidth;
		int h = options.outHeight;
		int candidateW = w / target;
		int candidateH = h / target;
		int candidate = Math.max(candidateW, candidateH);
		if (candidate == 0) {
			return 1;
		}
		if (candidate > 1) {
			if ((w > target) && (w / candidate) < target) {
				candidate -= 1;
			}
		}
		if (candidate > 1) {
			if ((h > target) && (h / candidate) < target) {
				candidate -= 1;
			}
		}
		return candidate;
	}

}
