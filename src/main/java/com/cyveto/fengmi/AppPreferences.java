package com.cyveto.fengmi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older line's preferences: which first-run guides were shown.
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

	public void setFounderGuideShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean(KEY_FOUNDER_GUIDE_SHOWN, shown).apply();
	}
}
