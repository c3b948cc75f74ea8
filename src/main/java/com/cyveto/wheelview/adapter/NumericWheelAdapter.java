/*
 * Maps item indexes to the integers minValue to maxValue, both inclusive. Each is formatted with
 * String.format when a format is given, and the adapter also holds the text colour the wheel uses.
 */
package com.cyveto.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items for the whole numbers from min to max, each shown through a format.
 */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private int textColor = 0xff000000;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getItemsCount() {
		// Both ends count: min 1 and max 12 give 12 items, and index 0 shows 1.
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		int value = minValue + index;
		// With a format such as "%02d", value 5 shows as "05"; with a null format it shows as "5".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
