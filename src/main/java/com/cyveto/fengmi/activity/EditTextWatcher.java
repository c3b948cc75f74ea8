package com.cyveto.fengmi.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyveto.fengmi.library.utils.ScreenUtils;

/**
 * Keeps the editor's text and its length in half units (a Chinese character counts 2), and shows
 * the length against the limit.
 */
class EditTextWatcher implements TextWatcher {
    private final EditUserInfoActivity activity;

    EditTextWatcher(EditUserInfoActivity activity) {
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
        activity.content = s.toString();
        activity.currentLength = ScreenUtils.getTextLength(activity.content);
        // maxLength is in characters and the count in half units, so 你好a with maxLength 10 reads
        // 5/20.
        activity.textCount.setText(activity.currentLength + "/" + activity.maxLength * 2);
    }
}
