/*
 * Shows a one-time guide overlay: a centered image over a translucent black background that closes
 * on the first touch down. finish records in AppPreferences that the guide was shown and then
 * fades out, so closing with the back button records it too.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.R;

public class FirstEnterFounderActivity extends Activity{
	
	public static void start(Context context) {
		Intent intent = new Intent(context, FirstEnterFounderActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(R.drawable.ic_guide_enter_founder_icon);
		// ARGB with alpha C0, which is 192 of 255 or about 75% opaque black.
		imageView.setBackgroundColor(Color.parseColor("#C0000000"));
		setContentView(imageView);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void finish() {
		super.finish();
    	AppPreferences.getInstance().setFounderGuideShown(this, true);
    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);			
	}
	
}
