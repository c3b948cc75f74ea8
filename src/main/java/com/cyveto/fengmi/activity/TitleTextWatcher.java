/*
 * Recomputes the title's weighted length on every edit, then updates the counter and the complete
 * button from it.
 */
package com.cyveto.fengmi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * MidanCompleteActivity's title: keeps titleLength (a wide character counts two), shows
 * "n/max" and refreshes the complete button.
 */
class TitleTextWatcher implements TextWatcher {
    private final MidanCompleteActivity activity;

    TitleTextWatcher(MidanCompleteActivity activity) {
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
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Characters below 128 weigh one and all others weigh two; for example, "ab好" gives 1
            // + 1 + 2 = 4.
            length += s.charAt(i) < 128 ? 1 : 2;
        }
        activity.titleLength = length;
        // The count shown rounds half-units up: 4 shows as 2, and 3 also shows as 2.
        activity.titleCount.setText((length + 1) / 2 + "/" + activity.titleMaxLength);
        activity.updateCompleteButton();
    }
}
