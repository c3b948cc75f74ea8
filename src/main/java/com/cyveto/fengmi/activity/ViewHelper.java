package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * View helpers of the older line's forms.
 */
public class ViewHelper {

	/** The sideways shake that marks a field the form refused. */
	public static class ShakeAnimation {
		public static Animation create(Context context) {
			// Moves up to 10 dp right; at density 3.0 that is 30 px.
			Animation shake = new TranslateAnimation(0, 10 * context.getResources().getDisplayMetrics().density, 0, 0);
			// Five back-and-forth swings in the 500 ms, 100 ms each.
			shake.setInterpolator(new CycleInterpolator(5));
			shake.setDuration(500);
			return shake;
		}
	}

	/** A menu of area codes under the code's view; the picked code is handed on without "+". */
	public static class AreaCodeMenu {
		public interface OnSelectListener {
			void onAreaCodeSelected(String code);
		}

		private static final String[] CODES = {"86", "852", "853", "886"};

		public static void show(Activity activity, View anchor, final OnSelectListener listener) {
			PopupMenu menu = new PopupMenu(activity, anchor);
			for (String code : CODES) {
				// Titles must keep the "+" prefix: the click handler strips the first character.
				menu.getMenu().add("+" + code);
			}
			menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// "+852" becomes "852".
					listener.onAreaCodeSelected(item.getTitle().toString().substring(1));
					return true;
				}
			});
			menu.show();
		}
	}
}
