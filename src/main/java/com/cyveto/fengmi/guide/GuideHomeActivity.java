/*
 * Full-screen home guide overlay that closes on any touch and records in settings that it was
 * shown.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.Settings2;

public class GuideHomeActivity extends BaseGuideActivity {
	
	public static void start(Context context) {
		Intent intent = new Intent(context, GuideHomeActivity.class);
		// A new-task flag allows starting from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_home);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the overlay and consumes the event.
		finish();
		return true;
	}
	
	@Override
	public void finish() {
		// Flag is stored in finish so every close path records it.
		Settings2.getInstance().putBoolean("has.guide.home.shown", true);
		super.finish();
	}
	
}
