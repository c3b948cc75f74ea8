/*
 * Blocks typed or pasted text that contains any character the pattern matches, showing a notice
 * instead of inserting it.
 */
package com.cyveto.lib.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description : 输入表情检测
 */
public class EmojiInputFilter implements InputFilter {

    Pattern emojiPattern = Pattern
            .compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    private Toast toast;

    public EmojiInputFilter(Context context) {
        // The toast is created once here, so repeated rejections reuse the same instance.
        toast = Toast.makeText(context, "输入字符不支持", Toast.LENGTH_SHORT);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Matcher emojiMatcher = emojiPattern.matcher(source);
        if (emojiMatcher.find()) {
            //提示表情无法输入
            toast.show();
            // Under the InputFilter contract, an empty string drops the whole inserted chunk,
            // while returning null keeps the input as typed.
            return "";
        }
        return null;
    }
}
