/*
 * A vertical index of 27 labels drawn in equal cells. A touch maps its y to a label and, if
 * alphaIndexer holds a position for that label, selects that row in the ListView. Touches do
 * nothing until setListView is called, and setHight can stand in for the view's own height in the
 * mapping.
 */
package com.cyveto.fengmi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * The A–Z (and #) bar beside the contacts: touching a letter scrolls the list to the first contact
 * under it (letter positions come from the adapter).
 */
public class QuickAlphabeticBar extends View {
    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    private ListView listView;
    private int height;

    public QuickAlphabeticBar(Context context) {
        super(context);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12 scaled pixels, so it follows the user's font-size setting.
        paint.setTextSize(12 * activity.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setHight(int height) {
        this.height = height;
    }

    public void setAlphaIndexer(Map<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits a quarter cell above its cell's bottom. At 540 px high the cell
            // is 20, so '#' is drawn at 15 and 'A' at 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int barHeight = height > 0 ? height : getHeight();
        if (barHeight <= 0 || listView == null) return false;
        // Example: with the bar 540 high, a touch at y=100 gives 100/540*27 = 5, which is 'E'.
        // Touches above or below the bar clamp to '#' or 'Z'.
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / barHeight * LETTERS.length)));
        Integer position = alphaIndexer.get(LETTERS[index]);
        if (position != null) {
            listView.setSelection(position);
        }
        return true;
    }
}
