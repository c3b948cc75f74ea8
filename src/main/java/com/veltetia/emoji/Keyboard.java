/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager. The Activity
 * variants act on the currently focused view and do nothing without one. The Context variants act
 * on a given view and get the service from the application context. Methods returning boolean pass
 * through the InputMethodManager result, and return false when no call was made.
 */
package com.veltetia.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类。<br>
 * 
 * 显示、隐藏软件盘。
 */
public class Keyboard {

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 * @return 成功
	 */
	public static boolean hideKeyboard(Activity activity) {
		if (null != activity) {
			InputMethodManager input_manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view there is no window token to hide from, so the method falls
			// through to false.
			if (input_manager.isActive() && activity.getCurrentFocus() != null) {
				return input_manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
		return false;
	}

	/**
	 * 显示键盘
	 * 
	 * @param activity
	 */
	public static void showKeyboard(Activity activity) {
		if (null != activity) {
			InputMethodManager input_manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Needs a focused view, as in hideKeyboard.
			View focus = activity.getCurrentFocus();
			// Both show calls are skipped when nothing has focus.
			if (focus != null) {
				input_manager.showSoftInputFromInputMethod(focus.getWindowToken(), 0);
				// Showing leaves the keyboard visible when it is already shown.
				input_manager.showSoftInput(focus, 0);
			}
		}
	}

	/**
	 * 隐藏软件盘
	 * 
	 * @param context
	 * @param inputview
	 * @return
	 */
	public static boolean hideKeyboard(Context context, View inputview) {
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			// inputview must be attached to a window, since its window token identifies which
			// window to hide the keyboard from.
			return imm.hideSoftInputFromWindow(inputview.getWindowToken(), 0);
		}
		return false;
	}

	/**
	 * 显示软件盘
	 * 
	 * @param context
	 * @param inputview
	 * @return
	 */
	public static boolean showKeyboard(Context context, View inputview) {
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			// Flags 0 request an ordinary show, unlike SHOW_FORCED in showForceInputMethod.
			return imm.showSoftInput(inputview, 0);
		}
		return false;
	}

	/**
	 * 强制显示输入法
	 */
	public static boolean showForceInputMethod(Context context, View inputview) {
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			// SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
			return imm.showSoftInput(inputview, InputMethodManager.SHOW_FORCED);
		}
		return false;
	}
}
