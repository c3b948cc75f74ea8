// Stands in for SublimePicker (com.appeaser.sublimepickerlibrary, not served): a date picker and a
// time picker with OK (android.R.id.button1) and cancel (android.R.id.button2) buttons.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * Unlike the library, which shows one picker at a time and switches between them, this stub stacks
 * each enabled native picker above plain buttons and always uses a 24-hour clock.
 */
public class SublimePicker extends LinearLayout {

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializePicker(SublimeOptions options, final SublimeListenerAdapter listener) {
        removeAllViews();
        final DatePicker datePicker = new DatePicker(getContext());
        final TimePicker timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        if ((options.getDisplayOptions() & SublimeOptions.ACTIVATE_DATE_PICKER) != 0) addView(datePicker);
        if ((options.getDisplayOptions() & SublimeOptions.ACTIVATE_TIME_PICKER) != 0) addView(timePicker);
        Button cancel = new Button(getContext());
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> listener.onCancelled());
        Button ok = new Button(getContext());
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onDateTimeRecurrenceSet(this, new SelectedDate(date), timePicker.getHour(), timePicker.getMinute(),
                    SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
        });
        addView(cancel);
        addView(ok);
    }
}
