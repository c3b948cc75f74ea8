package com.mineza.lib.utils.view.exposure;

import android.graphics.Rect;
import android.view.View;

import com.mineza.lib.utils.view.items.ListItem;

/**
 * When a row counts as seen: at least half of its height is on screen. A row that stops being seen
 * is deactivated.
 */
public class ExposureStrategy {

    private static final int MIN_VISIBLE_PERCENT = 50;

    public boolean isExposed(View view) {
        Rect rect = new Rect();
        // The zero-height test guards the division below. getLocalVisibleRect is false when none
        // of the view is on screen.
        if (view == null || view.getHeight() <= 0 || !view.getLocalVisibleRect(rect)) {
            return false;
        }
        // The percent is an integer rounded down: 150 of 300 px gives 50 and counts, while 149
        // gives 49 and does not.
        return rect.height() * 100 / view.getHeight() >= MIN_VISIBLE_PERCENT;
    }

    public void deactivate(Object item, View view, int position) {
        // Items that are not a ListItem get no call.
        if (item instanceof ListItem) {
            ((ListItem) item).deactivate(view, position);
        }
    }
}
