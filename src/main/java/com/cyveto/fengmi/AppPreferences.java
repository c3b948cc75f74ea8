/*
 * Stores guide flags and guest id lists in one private preferences file, always opened through the
 * application context. The favourite and watched ids are each kept as one comma-separated string.
 * ids() splits such a string into a mutable list, pageOfIds slices one page of it back into a
 * string, and removeIds drops videos by vid and rewrites the key. The counts read the same split
 * lists.
 */
package com.cyveto.fengmi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyveto.fengmi.bean.VideoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older line's preferences: which first-run guides were shown, and a guest's favourite and
 * watched video ids (newest first, comma separated).
 */
public class AppPreferences {
	private static final String NAME = "app_preferences";
	private static final String KEY_FOUNDER_GUIDE_SHOWN = "founder_guide_shown";
	private static final AppPreferences INSTANCE = new AppPreferences();

	public static AppPreferences getInstance() {
		return INSTANCE;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean isFounderGuideShown() {
		return prefs(MainApplication.getAppContext()).getBoolean(KEY_FOUNDER_GUIDE_SHOWN, false);
	}

	/** Whether the shake-to-cast guide was shown (FirstShakeActivity notes it in AppSettings). */
	public boolean isShakeGuideShown() {
		return AppSettings.getInstance().getPreferences().getBoolean("has.shake.to.device.shown", false);
	}

	/** The preferences are read through the application's context: nothing to load here. */
	public void init(Context context) {
	}

	/** Whether the four-page intro is still to be shown at launch. */
	public void setLaunchFlag(Context context, boolean launch) {
		prefs(context).edit().putBoolean("launch_flag", launch).apply();
	}

	public void setFounderGuideShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean(KEY_FOUNDER_GUIDE_SHOWN, shown).apply();
	}

	public String getString(String key) {
		return prefs(MainApplication.getAppContext()).getString(key, null);
	}

	public void putString(String key, String value) {
		prefs(MainApplication.getAppContext()).edit().putString(key, value).apply();
	}

	public String getFavoriteIds(int page, int size) {
		return pageOfIds("favorite_ids", page, size);
	}

	public String getHistoryIds(int page, int size) {
		return pageOfIds("history_ids", page, size);
	}

	public void removeFavorites(Context context, List<VideoBean> videos) {
		removeIds(context, "favorite_ids", videos);
	}

	public void removeHistory(Context context, List<VideoBean> videos) {
		removeIds(context, "history_ids", videos);
	}

	public int getFavoriteCount() {
		return ids(MainApplication.getAppContext(), "favorite_ids").size();
	}

	public int getHistoryCount() {
		return ids(MainApplication.getAppContext(), "history_ids").size();
	}

	/** Forgets the guest's favourite and watched ids. */
	public void clear(Context context) {
		// Only the two id lists are removed; the guide flags and any keys written with putString
		// stay.
		prefs(context).edit().remove("favorite_ids").remove("history_ids").apply();
	}

	private static List<String> ids(Context context, String key) {
		String ids = prefs(context).getString(key, "");
		// A missing or empty value gives an empty list rather than the single empty id that split
		// would return; copying into an ArrayList makes the list removable.
		return TextUtils.isEmpty(ids) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	private String pageOfIds(String key, int page, int size) {
		List<String> ids = ids(MainApplication.getAppContext(), key);
		// Pages start at 1: with 15 ids, page 2 of size 10 spans indices 10 to 15, the last five
		// ids. A page past the end clamps from to the size and gives an empty string. A page below
		// 1 gives a negative start, which subList rejects.
		int from = Math.min((page - 1) * size, ids.size());
		return TextUtils.join(",", ids.subList(from, Math.min(from + size, ids.size())));
	}

	private void removeIds(Context context, String key, List<VideoBean> videos) {
		List<String> ids = ids(context, key);
		for (VideoBean video : videos) {
			// remove(Object) drops only the first matching id, and vids that are not in the list
			// are ignored.
			ids.remove(video.vid);
		}
		// An emptied list is stored as an empty string, which ids() reads back as no ids.
		prefs(context).edit().putString(key, TextUtils.join(",", ids)).apply();
	}
}
