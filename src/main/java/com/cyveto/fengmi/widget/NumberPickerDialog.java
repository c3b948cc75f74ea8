/*
 * Shows a bottom-anchored, full-width number picker whose range and value come from the caller or
 * the Builder. Value changes pass through one wrapper to a listener field that is read at event
 * time, so the listener can be attached after the picker is set up. The Builder stores the range,
 * the value and two listeners and applies them in a fixed order in create.
 */
package com.cyveto.fengmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.cyveto.lib.widget.R;

public class NumberPickerDialog extends Dialog {

	/**
	 * Read on each change, so it may be replaced or cleared while the dialog is showing.
	 */
	private NumberPicker.OnValueChangeListener valueChangeListener;
	
    public void setOnValueChangeListener(NumberPicker.OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private NumberPicker picker;

    public NumberPickerDialog(Context context) {
        this(context, 0);
    }

    public NumberPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_numberpicker);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sizes the window to the parent width; the flag passed has no effect in this class.
        setFullWidth(false);

        bindViews();
    }

    private void bindViews() {
        picker = (NumberPicker) findViewById(R.id.numberpicker);
        // Keeps the picker's child views from taking focus, so the value cannot be typed in and
        // changes by scrolling instead.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if(valueChangeListener != null) {
                    valueChangeListener.onValueChange(numberPicker, oldVal, newVal);
                }
            }
        });
    }

    /**
     * Ignores full: it always zeroes the decor padding and sets the window to the parent's width
     * with wrapped height.
     */
    public void setFullWidth(boolean full) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue() {
        return picker.getValue();
    }


    public static class Builder {

        private Context context;

        private NumberPicker.OnValueChangeListener valueChangeListener;
        private DialogInterface.OnDismissListener dismissListener;

        /**
         * All three default to 0, so a builder given none of them yields a picker with min, max
         * and value all 0.
         */
        private int maxValue;
        private int minValue;
        private int value;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }
        public Builder setMinValue(int minValue) {
            this.minValue = minValue;
            return this;
        }
        public Builder setValue(int value) {
            this.value = value;
            return this;
        }
        public Builder setOnValueChangeListener(NumberPicker.OnValueChangeListener valueChangeListener) {
            this.valueChangeListener = valueChangeListener;
            return this;
        }
        
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }
        
        /**
         * Applies max, then min, then the value, so the value is set against the final range.
         * Unset range values are 0, and a null dismiss listener simply clears any earlier one.
         */
        public NumberPickerDialog create() {
            NumberPickerDialog dialog = new NumberPickerDialog(context);
            dialog.setMaxValue(maxValue);
            dialog.setMinValue(minValue);
            dialog.setValue(value);
            
            dialog.setOnValueChangeListener(valueChangeListener);
            dialog.setOnDismissListener(dismissListener);

            return dialog;
        }

        public NumberPickerDialog show() {
            NumberPickerDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
