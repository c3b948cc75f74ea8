/*
 * Wraps a one-stream SoundPool that plays raw sound resources by resource id. load starts an
 * asynchronous load and records the pool's sound id as pending. The pool's completion callback
 * moves that id into loadedSounds, keyed by resource id, and notifies the optional listener. play
 * and stop look resources up in that map, so play does nothing until loading has completed.
 * release frees the pool and drops the map, listener and context, after which load must not be
 * called.
 */
package com.cyveto.fengmi.lib.webcom.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.cyveto.fengmi.lib.base.log.Logger;

import java.util.HashMap;

public class SoundPlayer {

	private SoundPool soundPool;
	private Context context;
	private HashMap<Integer, Integer> loadedSounds = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> pendingLoads = new HashMap<Integer, Integer>();

	public SoundPlayer(Context context) {
		this.context = context;
		initSoundPool();
	}

	private void initSoundPool() {
		// API 21 and later build the pool with audio attributes, and older versions use the legacy
		// constructor. Both allow only one stream at a time.
		if (Build.VERSION.SDK_INT >= 21) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(1);
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
			builder.setAudioAttributes(attrBuilder.build());
			soundPool = builder.build();

		} else
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
	}

	public void load(final int resId) {
		// load returns the pool's sound id at once, but the sound cannot be played until the
		// completion callback fires.
		final int soundId = soundPool.load(context.getApplicationContext(), resId, 1);
		Logger.errorMessage("---------加载声音--------->>>>" + soundId);
		pendingLoads.put(soundId, resId);
		// Each load replaces the single pool listener, so the closure finds the resource by the
		// completed sound id.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int id, int status) {
				Integer loadedResId = pendingLoads.remove(id);
				// A resource that is already present keeps its first sound id.
				if (loadedResId != null && loadedSounds != null && !loadedSounds.containsKey(loadedResId))
					loadedSounds.put(loadedResId, id);

				try {
					// Listener errors are caught here so they do not escape from the pool's
					// callback.
					if (listener != null)
						listener.onLoaded(id, status);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	public interface OnSoundLoadListener {
		void onLoaded(int soundId, int status);
	}

	private OnSoundLoadListener listener;

	public void setListener(OnSoundLoadListener listener) {
		this.listener = listener;
	}

	public void play(int resId) {
		try {
			if (loadedSounds != null && loadedSounds != null) {
				if (loadedSounds.containsKey(resId)) {
					Logger.errorMessage("---------播放声音--------->>>>" + loadedSounds.get(resId));
					// A loop count of -1 repeats the sound until it is stopped; volume, priority
					// and rate are all 1.
					soundPool.play(loadedSounds.get(resId), 1, 1, 1, -1, 1);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void stop(int resId) {
		try {
			if (soundPool != null) {
				if (loadedSounds != null) {
					if (loadedSounds.containsKey(resId)) {
						Logger.errorMessage("---------停止声音--------->>>>" + loadedSounds.get(resId));
						soundPool.stop(loadedSounds.get(resId));
						// The mapping is removed, so the resource must be loaded again before play
						// has any effect.
						loadedSounds.remove(resId);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void release() {
		try {
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			// After release loadedSounds is null, so play and stop do nothing.
			if (loadedSounds != null) {
				loadedSounds.clear();
				loadedSounds = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		this.listener = null;
		this.context = null;
	}
}
