/*
 * Sets up a fragment activity whose layout holds a ViewPager and a tab RadioGroup. onCreate finds
 * both views and registers a PagerPageListener, built with this activity, on the pager. Pressing
 * back shows a dialog and leaves the activity open.
 */
package com.cyveto.fengmi.test;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.DetailPagerAdapter;

public class ActionBarTabsPagerAcvitity extends FragmentActivity {
	
	ViewPager pager;
	DetailPagerAdapter pagerAdapter;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.ViewPager);
		setupPageListener();
	}
	
	/**
	 * This must run after the pager field is assigned in onCreate, because it dereferences that
	 * field.
	 */
	private void setupPageListener() {
		pager.setOnPageChangeListener(new PagerPageListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// Shows a dialog instead of finishing the activity.
		Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
		dialog.setContentView(R.layout.dialog_add_to_circle_for_desc);
		dialog.show();
	}
}
