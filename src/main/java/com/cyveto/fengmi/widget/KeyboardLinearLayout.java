/*
 * A RelativeLayout that watches its own height and posts a message to its handler on every resize
 * after the first. A height increase posts what = 1. A decrease or an equal height posts what = 2.
 * The measure and layout overrides only log after the normal pass.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prisarex.player.utils.Logger;

/**
 * 根据高度变化通知键盘显示状态
 */
public class KeyboardLinearLayout extends RelativeLayout{
	private Handler handler = new KeyboardLinearHandler(this);
	
	public interface OnKeyboardShowListener{
		void onKeyboardShow(boolean show);
	}
	
	OnKeyboardShowListener keyboardListener;
	
	public void setOnKeyboardShowListener(OnKeyboardShowListener listenter){
		keyboardListener = listenter;
	}

	public KeyboardLinearLayout(Context context) {
		super(context);
	}

	public KeyboardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Logger.d("#------KeyboardLinearLayout----onMeasure------------->");
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Logger.d("#------KeyboardLinearLayout-----onLayout------------>");
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// oldh is 0 on the first size pass, so the initial layout posts nothing. For example, a
		// change from 1800 to 1100 posts what = 2, and a change back to 1800 posts what = 1.
		if (oldh > 0) {
			// A fresh Message is obtained for each change, because a Message cannot be sent twice.
			Message msg = handler.obtainMessage();  
			        if (h > oldh) {// 键盘收缩了;
			        	msg.what = 1;
			        	handler.sendMessage(msg);

			        } else {// 键盘显示了 
			        	msg.what = 2;
			        	handler.sendMessage(msg);

			        }
			    }
			    super.onSizeChanged(w, h, oldw, oldh);
	}
	
}
