/*
 * Shows the founder guide screen and closes it with a fade when a finger lifts. Each resume
 * records in AppPreferences that the guide was shown. MainActivity.onResume reads that flag to
 * decide whether to launch the guide again.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.R;

public class GuideFounderActivity extends Activity{

	public static void start(Context context) {
		context.startActivity(new Intent(context, GuideFounderActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_founder);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppPreferences.getInstance().setFounderGuideShown(this, true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP finishes the screen and consumes the event; down and move events get the
		// default handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		} else {
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
