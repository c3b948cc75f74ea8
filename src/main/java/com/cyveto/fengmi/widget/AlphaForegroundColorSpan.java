/*
 * Foreground color span whose drawing alpha is set apart from its color, so text can be faded by
 * changing one float.
 */
package com.cyveto.fengmi.widget;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {

	/**
	 * Starts at 0, so text drawn before setAlpha is fully transparent.
	 */
	private float alpha;

	public AlphaForegroundColorSpan(int color) {
		super(color);
	}

	public AlphaForegroundColorSpan(Parcel src) {
		super(src);
		alpha = src.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(alpha);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(computeAlphaColor());
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return this.alpha;
	}

	private int computeAlphaColor() {
		int originalColor = getForegroundColor();
		// The color's own alpha is dropped; alpha 0.5 becomes (int)127.5 = 127.
		return Color.argb((int) (alpha * 255), Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor));
	}
}
