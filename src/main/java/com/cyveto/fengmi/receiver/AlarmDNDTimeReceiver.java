/*
 * Turns do-not-disturb on or off when either of two alarm broadcasts arrives, but only while DND
 * is enabled and a time window is set.
 */
package com.cyveto.fengmi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyveto.fengmi.DndManager;

/**
 * 定时消息免打扰
 */
public class AlarmDNDTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both flags are read before the action is checked, and the same pair gates both
		// transitions; any other action is ignored.
		boolean dndEnabled = DndManager.getInstance().isDndEnabled();
		boolean isSetDndTime = DndManager.getInstance().isDndTimeSet();
		if ("action.DND.ALARM.FROM".equals(action)) {
			// 打开免打扰时间
			if (dndEnabled && isSetDndTime) {
				DndManager.getInstance().setDndActive(true);
			}
		} else if ("action.DND.ALARM.TO".equals(action)) {
			// 关闭免打扰时间
			if (dndEnabled && isSetDndTime) {
				DndManager.getInstance().setDndActive(false);
			}
		}
	}

}
