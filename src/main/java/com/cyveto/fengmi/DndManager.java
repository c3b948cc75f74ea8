/*
 * Keeps the message-notice switches, the linked-account flags and the do-not-disturb hours in one
 * private preferences file, each under the user id, an underscore and the setting's name. The
 * getters read the key of the user InMiApplication reports as signed in, while the setters write
 * under whatever uid the caller passes. startDndSchedule turns the saved hours into two daily
 * alarms aimed at AlarmDNDTimeReceiver, and stopDndSchedule cancels them. Whether a window is open
 * right now lives only in the single instance.
 */
package com.cyveto.fengmi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyveto.fengmi.receiver.AlarmDNDTimeReceiver;

import java.util.Calendar;

/**
 * Message-notice settings (notify, sound, shake, do-not-disturb) saved per user; getters read the
 * signed-in user's. Whether a do-not-disturb window is running now is kept in memory.
 */
public class DndManager {
	private static final String PREFS = "dnd_settings";
	private static final DndManager INSTANCE = new DndManager();
	/**
	 * Not saved: only setDndActive changes it, and a new process starts with false.
	 */
	private boolean dndActive;

	public static DndManager getInstance() {
		return INSTANCE;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Builds the key from the signed-in uid, so uid 42 and "sound" give "42_sound". When signed
	 * out the uid is empty, the key becomes "_sound", and def is returned while nothing is saved
	 * there.
	 */
	private boolean get(String name, boolean def) {
		return prefs(MainApplication.getAppContext()).getBoolean(InMiApplication.getUid() + "_" + name, def);
	}

	/**
	 * apply updates the in-memory copy at once and writes to disk in the background, so a getter
	 * called right after sees the new value.
	 */
	private void put(Context context, String uid, String name, boolean value) {
		prefs(context).edit().putBoolean(uid + "_" + name, value).apply();
	}

	public boolean isNotifyEnabled() {
		return get("notify", true);
	}

	public void setNotifyEnabled(Context context, String uid, boolean enabled) {
		put(context, uid, "notify", enabled);
	}

	public boolean isSoundEnabled() {
		return get("sound", true);
	}

	public void setSoundEnabled(Context context, String uid, boolean enabled) {
		put(context, uid, "sound", enabled);
	}

	public boolean isShakeEnabled() {
		return get("shake", true);
	}

	public void setShakeEnabled(Context context, String uid, boolean enabled) {
		put(context, uid, "shake", enabled);
	}

	/** Whether the signed-in user has a phone number. */
	public boolean isMobileBound() {
		com.cyveto.fengmi.lib.account.model.entity.UserBean user = com.cyveto.fengmi.lib.account.AccountManager.getInstance().getUser();
		return user != null && !android.text.TextUtils.isEmpty(user.mobile);
	}

	public boolean isSinaBound() {
		return get("sina", false);
	}

	public void setSinaBound(Context context, String uid, boolean bound) {
		put(context, uid, "sina", bound);
	}

	public boolean isQQBound() {
		return get("qq", false);
	}

	public void setQQBound(Context context, String uid, boolean bound) {
		put(context, uid, "qq", bound);
	}

	public boolean isWechatBound() {
		return get("wechat", false);
	}

	public void setWechatBound(Context context, String uid, boolean bound) {
		put(context, uid, "wechat", bound);
	}

	public boolean isDndEnabled() {
		return get("dnd", false);
	}

	public void setDndEnabled(Context context, String uid, boolean enabled) {
		put(context, uid, "dnd", enabled);
	}

	/**
	 * nextTime reads this as an hour of the day without checking it. With nothing saved the window
	 * runs from 22:00 to the default end of 8:00.
	 */
	public int getDndStartHour() {
		return prefs(MainApplication.getAppContext()).getInt(InMiApplication.getUid() + "_dnd_from", 22);
	}

	public void setDndStartHour(Context context, String uid, int hour) {
		prefs(context).edit().putInt(uid + "_dnd_from", hour).apply();
	}

	public int getDndEndHour() {
		return prefs(MainApplication.getAppContext()).getInt(InMiApplication.getUid() + "_dnd_to", 8);
	}

	public void setDndEndHour(Context context, String uid, int hour) {
		prefs(context).edit().putInt(uid + "_dnd_to", hour).apply();
	}

	/** Whether a do-not-disturb window is set: on, with its hours (saved, else the defaults 22 and 8). */
	public boolean isDndTimeSet() {
		return isDndEnabled();
	}

	public boolean isDndActive() {
		return dndActive;
	}

	public void setDndActive(boolean active) {
		dndActive = active;
	}

	/** Schedules the signed-in user's do-not-disturb window when it is on. */
	public void init(Context context) {
		if (isDndEnabled()) {
			startDndSchedule(context);
		}
	}

	/** Schedules uid's do-not-disturb window (its saved hours) when uid has it on. */
	public void bindUser(Context context, String uid) {
		// Reads the given uid's own switch directly, because the getters would read whoever is
		// signed in.
		if (prefs(context).getBoolean(uid + "_dnd", false)) {
			startDndSchedule(context);
		}
	}

	/** Sets daily alarms at the start and end hours that open and close the do-not-disturb window. */
	public void startDndSchedule(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Each alarm first fires at the next occurrence of its hour and then once a day.
		// Scheduling again with an equal PendingIntent replaces the earlier alarm rather than
		// adding a second one.
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(getDndStartHour()), AlarmManager.INTERVAL_DAY, alarm(context, "action.DND.ALARM.FROM"));
		alarms.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(getDndEndHour()), AlarmManager.INTERVAL_DAY, alarm(context, "action.DND.ALARM.TO"));
	}

	/**
	 * Returns the next moment the clock shows hour:00:00. At 23:10 with hour 22, today's 22:00 has
	 * passed, so tomorrow's 22:00 is returned. At 07:00 with hour 8 the result is today's 08:00.
	 */
	private static long nextTime(int hour) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		// An hour equal to the current moment also moves to tomorrow, so the first firing is never
		// in the past.
		if (time.getTimeInMillis() <= System.currentTimeMillis()) {
			time.add(Calendar.DAY_OF_MONTH, 1);
		}
		return time.getTimeInMillis();
	}

	/** Cancels the daily alarms that open and close the do-not-disturb window. */
	public void stopDndSchedule(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// This cancels the scheduled alarms because alarm() rebuilds equal intents, with the same
		// action, receiver class and request code.
		alarms.cancel(alarm(context, "action.DND.ALARM.FROM"));
		alarms.cancel(alarm(context, "action.DND.ALARM.TO"));
	}

	private static PendingIntent alarm(Context context, String action) {
		Intent intent = new Intent(action).setClass(context, AlarmDNDTimeReceiver.class);
		// Both alarms use request code 0, so only their actions tell them apart.
		// FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
