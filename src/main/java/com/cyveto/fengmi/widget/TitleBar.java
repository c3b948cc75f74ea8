/*
 * Draws a fixed-height title bar with back, next and title text views inflated from a layout. The
 * colorMode attribute, dark by default, chooses the back icon and the text color of the title and
 * next views. An optional textTitle attribute sets the title. Tapping back finishes the host
 * Activity. Callers reach any child by view id to change its text, icon, color, visibility or
 * click handling, and each text, icon or color setter also makes that child visible.
 */
package com.cyveto.fengmi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyveto.lib.widget.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {
	/**
	 * Values read from the colorMode XML attribute; any other value leaves the layout's own icon
	 * and colors.
	 */
	public static final int MODE_DARK =0;
	public static final int MODE_LIGHT =1;
	private TextView backButton;
	private TextView nextButton;
	private TextView titleView;
	private int colorMode = MODE_DARK;
	
	public TitleBar(Context context) {
    	this(context, null, 0);
    }
    public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}
	
	private void init(Context context,AttributeSet attrs,int defStyleAttr) {
	    int height = getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
		// Height comes from the titlebar_height dimension, and width matches the parent.
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		
		LayoutInflater.from(getContext()).inflate(R.layout.titlebar_layout, this);
		this.backButton = (TextView) findViewById(R.id.Back);
		this.nextButton = (TextView) findViewById(R.id.Next);
		this.titleView = (TextView) findViewById(R.id.Title);
		
		this.backButton.setOnClickListener(this);
		
		// Read after the children are bound so the title can be applied. The TypedArray is
		// recycled once both attributes have been read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
		this.colorMode = ta.getInt(R.styleable.TitleBar_colorMode, MODE_DARK);
		CharSequence title = ta.getText(R.styleable.TitleBar_textTitle);
		if(!TextUtils.isEmpty(title)) {
			this.setTitle(title);
		}
		ta.recycle();
		applyColorMode();
	}
	
	private void applyColorMode() {
		switch (colorMode) {
		case MODE_DARK:
			backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_back_black, 0, 0, 0);
			titleView.setTextColor(getResources().getColor(R.color.text_title));
			nextButton.setTextColor(getResources().getColor(R.color.text_title));
			break;
		case MODE_LIGHT:
			backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_back_white, 0, 0, 0);
			titleView.setTextColor(getResources().getColor(R.color.white));
			nextButton.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Finishes only when the view's context is itself an Activity; with any other context the
		// tap does nothing.
		if (v.getId() == R.id.Back){
			if (getContext() instanceof Activity){
				((Activity)getContext()).finish();
			}
		}
	}
	
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	public void setTitle(int titleId) {
	    titleView.setText(titleId);
	}
	
	public String getTitle() {
	    return titleView.getText().toString();
	}
	
	/**
	 * The id must belong to a child of this bar; for an unknown id, findViewById returns null and
	 * the call throws.
	 */
	public void setItemVisibility(int id, int visibility) {
		findViewById(id).setVisibility(visibility);
	}
	
	/**
	 * Setting a listener on R.id.Back replaces the handler that finishes the Activity.
	 */
	public void setOnClickListener(int id, OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}
	
	/**
	 * Shows the view even if the layout hid it, and returns it for further changes.
	 */
	public TextView setButtonText(int id, String text) {
		TextView view = (TextView)findViewById(id);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		return view;
	}
	
	public TextView setButtonText(int id, int resId) {
		TextView view = (TextView)findViewById(id);
		view.setText(resId);
		view.setVisibility(View.VISIBLE);
		return view;
	}
	
	/**
	 * Back gets the icon on its left and every other id on its right. A resId of 0 clears all four
	 * drawables, and the view is shown in every case.
	 */
	public TextView setButtonIcon(int id, int resId) {
		TextView view = (TextView)findViewById(id);
		view.setVisibility(View.VISIBLE);
		if (id == R.id.Back) {
			if (resId != 0) view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			else view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			if (resId != 0) view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
			else view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		return view;
	}
	
	public TextView setButtonTextColor(int id, @ColorInt int color) {
		TextView view = (TextView)findViewById(id);
		view.setVisibility(View.VISIBLE);
		view.setTextColor(color);
		return view;
	}
	
	public TextView setButtonTextColor(int id, ColorStateList color) {
		TextView view = (TextView)findViewById(id);
		view.setVisibility(View.VISIBLE);
		view.setTextColor(color);
		return view;
	}
}
