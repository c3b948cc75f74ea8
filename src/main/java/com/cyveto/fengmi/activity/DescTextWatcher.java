/*
 * Only afterTextChanged does any work; the other two callbacks are empty.
 */
package com.cyveto.fengmi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * MidanCompleteActivity's description: shows how many characters it holds.
 */
class DescTextWatcher implements TextWatcher {
    private final MidanCompleteActivity activity;

    DescTextWatcher(MidanCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // length() counts UTF-16 chars, so "你好" shows 2, but a character outside the basic plane,
        // such as many emoji, counts as 2 on its own.
        activity.descCount.setText(String.valueOf(s.length()));
    }
}
