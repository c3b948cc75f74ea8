/*
 * Shows a bottom-anchored date picker dialog, built directly or through the nested Builder, that
 * will not select dates after the moment it is built. Callers pass a date as a dash-separated
 * year-month-day string or as three ints with a 1-based month. The dialog hands that date to the
 * platform picker with a 0-based month, while every getter and change callback reports the
 * picker's 0-based month. Change events go through one wrapper that forwards to whatever listener
 * is stored when the event fires, so the listener may be set before or after the date.
 */
package com.cyveto.fengmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.widget.R;

public class DatePickerDialog extends Dialog {

    private DatePicker datePicker;
    /**
     * Read only when a change fires, not when the wrapper is installed, so Builder.create can set
     * it after calling setDate.
     */
    private DatePicker.OnDateChangedListener dateChangedListener;

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    public DatePickerDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen width with wrapped height, combined with bottom gravity and a transparent
        // background below, lays the picker flush along the bottom edge.
        int width = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_age, null);

        datePicker = (DatePicker) layout.findViewById(R.id.datePicker);
        setContentView(layout,layoutParams);

        // Caps selectable dates at the moment the dialog is built, so later days cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_anim_bottom);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Null or empty text falls back to 1990-01-01. A non-empty string with fewer than three
     * dash-separated parts throws ArrayIndexOutOfBoundsException. For example, "2000-03-15" gives
     * year 2000, month 3 and day 15, which are passed on to setDate(2000, 3, 15).
     */
    public void setDate(String date) {
        int year = 1990;
        int month = 1;
        int day = 1;

        if (!TextUtils.isEmpty(date)) {
            String[] items = date.split("-");
            year = ParseUtils.toInt(items[0]);
            month = ParseUtils.toInt(items[1]);
            day = ParseUtils.toInt(items[2]);
        }

        setDate(year, month, day);
    }

    /**
     * Takes a 1-based month and subtracts one for DatePicker, so (2000, 3, 15) selects 15 March.
     * Each call installs a fresh change wrapper.
     */
    public void setDate(int year, int month, int day) {
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                if (dateChangedListener != null) {
                    dateChangedListener.onDateChanged(datePicker, year, monthOfYear, dayOfMonth);
                }

            }
        });
    }

    /**
     * Returns {year, month, day} with the month 0-based as DatePicker keeps it, so 15 March reads
     * back as {2000, 2, 15}.
     */
    public int[] getDate() {
        int[] date = new int[]{datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()};
        return date;
    }

    public int getYear() {
        return datePicker.getYear();
    }

    /**
     * 0-based, one less than the month setDate accepts.
     */
    public int getMonth() {
        return datePicker.getMonth();
    }

    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }

    public static class Builder {
        private Context context;
        private String date;
        private DatePicker.OnDateChangedListener dateChangedListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setOnDateChangedListener(DatePicker.OnDateChangedListener listener) {
            this.dateChangedListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Always calls setDate, so a builder given no date opens on 1990-01-01. Listeners are
         * attached afterwards, which works because the change wrapper reads the field at event
         * time.
         */
        public DatePickerDialog create() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.setDate(date);

            dialog.setOnDateChangedListener(dateChangedListener);
            dialog.setOnDismissListener(dismissListener);

            return dialog;
        }

        public DatePickerDialog show() {
            DatePickerDialog dialog = create();

            dialog.show();
            return dialog;
        }
    }
}
