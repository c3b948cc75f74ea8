// Stands in for SublimePicker's SublimeOptions (not served): which pickers show.
package com.appeaser.sublimepickerlibrary.helpers;

public class SublimeOptions {

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    public enum Picker {DATE_PICKER, TIME_PICKER}

    private Picker picker = Picker.DATE_PICKER;
    private int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;

    /**
     * Stored but never read here, while the library shows this picker first.
     */
    public SublimeOptions setPickerToShow(Picker picker) {
        this.picker = picker;
        return this;
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }
}
