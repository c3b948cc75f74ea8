/*
 * Replaces each bracketed emoji name in the text with an image span of the cache's drawable, 20 dp
 * square.
 */
package com.veltetia.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情名("[可爱]")换成表情图片
 */
public class EmojiBuilder {

    /**
     * A bracketed run with no bracket inside: in "[[a]" only "[a]" matches.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static CharSequence toEmojiCharAll(Context context, String text, EmojiCache cache) {
        // Null text or a null cache returns the text as it came.
        if (text == null || cache == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // 20 dp in pixels: at density 3.0 this is 60.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = EMOJI.matcher(text);
        while (matcher.find()) {
            int resId = cache.getResId(matcher.group());
            // Names the cache lacks stay plain text.
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new CenterImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
