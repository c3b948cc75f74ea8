// Stands in for SublimePicker's SublimeRecurrencePicker (not served): only its RecurrenceOption type.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {DOES_NOT_REPEAT}
}
