package com.cyveto.lib.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Description : 输入长度限制，超出 limit 的字符被截掉。长度按半角计：一个中文字符算 1，一个英文字符算 0.5。
 * Optionally sets an input filter, and tells a listener of each change within the limit.
 */
public class LengthLimitWatcher implements TextWatcher {

    public interface LengthChangeListener {
        void onTextChanged(Editable s);
    }

    private EditText editText;
    private float limit;
    private LengthChangeListener listener;

    public LengthLimitWatcher(EditText editText, float limit) {
        this.editText = editText;
        this.limit = limit;
    }

    public LengthLimitWatcher(EditText editText, float limit, InputFilter filter) {
        this(editText, limit);
        // Replaces any filters already on the field, including a maxLength set in XML.
        editText.setFilters(new InputFilter[]{filter});
    }

    public LengthLimitWatcher(EditText editText, float limit, LengthChangeListener listener) {
        this(editText, limit);
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Compared in doubled units, so a limit of 10 allows 10 Chinese or 20 English characters
        // as the class doc counts them.
        if (TextFormatUtils.getDisplayWidth(text) > limit * 2) {
            // replace() calls this watcher again with the cut text, which then reaches the listener.
            s.replace(0, s.length(), TextFormatUtils.truncateToWidth(text, (int) (limit * 2)));
            // Cursor to the end, since the cut text replaced everything.
            editText.setSelection(s.length());
            return;
        }
        if (listener != null) listener.onTextChanged(s);
    }
}
