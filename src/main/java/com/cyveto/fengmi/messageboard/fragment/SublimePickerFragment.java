/*
 * Shows a dialog with a date picker and reports the outcome through an optional PickerCallback.
 * The picker's listener adapter forwards either a cancel or the chosen date, hour and minute to
 * the callback when one is set. It dismisses the dialog in both cases. setCallback must be called
 * before the user acts, because with a null callback the outcome is dropped.
 */
package com.cyveto.fengmi.messageboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.cyveto.fengmi.messageboard.R;

public class SublimePickerFragment extends DialogFragment {
    private SublimePicker picker;
    private PickerCallback callback;
    /**
     * Passed to initializePicker. Both handlers dismiss after notifying, so the dialog closes
     * whether or not a callback is registered.
     */
    private SublimeListenerAdapter listenerAdapter = new SublimeListenerAdapter() {
        @Override
        public void onCancelled() {
            if (callback != null) {
                callback.onPickerCancelled();
            }
            dismiss();
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimePicker,
                                            SelectedDate selectedDate, int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            if (callback != null) {
                // The recurrence option and rule are not forwarded; only the date, hour and minute
                // reach the callback.
                callback.onDateTimeSelected(selectedDate, hourOfDay, minute);
            }
            dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        picker = (SublimePicker) getActivity().getLayoutInflater().inflate(R.layout.sublime_picker, container);

        SublimeOptions options = buildOptions();
        picker.initializePicker(options, listenerAdapter);

        return picker;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    private SublimeOptions buildOptions() {
        SublimeOptions options = new SublimeOptions();
        // Only the date picker is requested, and the display options value is passed through
        // unchanged.
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDisplayOptions(3);
        return options;
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller to receive the picker's outcome. One method is called per cancel
     * or selection.
     */
    public interface PickerCallback {
        void onPickerCancelled();

        void onDateTimeSelected(SelectedDate selectedDateTime, int hourOfDay, int minute);
    }
}
