/*
 * TextWatcher for one CompleteUserInfoActivity field, given the field, its clear button and two
 * drawable ids. After each edit, the button and the left icon follow whether the field is empty.
 * The activity argument is accepted but not kept.
 */
package com.cyveto.fengmi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows a field's clear button while it holds text and swaps its left icon to the active one.
 */
class NicknameWatcher implements TextWatcher {
    private final EditText editText;
    private final int iconNoFocus;
    private final View clearButton;
    private final int iconFocus;

    /**
     * The empty-state icon comes before the clear button and the filled-state icon comes last;
     * swapping the two ints swaps the icons.
     */
    NicknameWatcher(CompleteUserInfoActivity activity, EditText editText, int iconNoFocus, View clearButton, int iconFocus) {
        this.editText = editText;
        this.iconNoFocus = iconNoFocus;
        this.clearButton = clearButton;
        this.iconFocus = iconFocus;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.length() == 0;
        // INVISIBLE keeps the button's space, so the layout does not shift as text comes and goes.
        clearButton.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        // Only the left drawable is set; the zeros clear the top, right and bottom ones.
        editText.setCompoundDrawablesWithIntrinsicBounds(empty ? iconNoFocus : iconFocus, 0, 0, 0);
    }
}
