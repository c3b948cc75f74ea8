/*
 * ImageSpan that centres its drawable vertically on the text line and widens the line's font
 * metrics to fit it. During layout, getSize adjusts the metrics and returns the drawable's right
 * bound as the span width. draw then translates to the computed centre before painting.
 */
package com.veltetia.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Finds the midpoint of ascent and descent around baseline y, then subtracts
        // bounds.bottom/2, which is half the height when bounds start at 0. Example: y 100, ascent
        // -30, descent 10 give a centre of 90, so a 40-pixel drawable gets transY 70.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;

        canvas.save();

        canvas.translate(x, transY);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        // fm is null when only the width is requested.
        if (fm != null) {
            Paint.FontMetricsInt p_fm = paint.getFontMetricsInt();

            int fontHeight = p_fm.bottom - p_fm.top;
            int drHeight = rect.bottom - rect.top;

            // Centres the drawable on a point a quarter font-height above the baseline. Example: a
            // 40-pixel drawable with a 16-pixel font gives ascent -24 and descent 16.
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = drHeight / 2 - fontHeight / 4;

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is bounds.right, which equals the drawable width only when bounds.left is 0.
        return rect.right;
    }
}
