/*
 * Records the row under the finger on ACTION_DOWN. On ACTION_UP over a different valid row, it
 * reports the pair to the drop listener and consumes the event. Every other event goes through
 * ListView's normal handling; only the start and end rows matter.
 */
package com.cyveto.fengmi.publicwidget.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by dragging: a row pressed and released over another row is
 * dropped there (DropListener.drop(from, to)).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pointToPosition gives INVALID_POSITION outside any row, so a press or release in empty
        // space never drops.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragFrom = position;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && dragFrom != INVALID_POSITION
                && position != INVALID_POSITION && position != dragFrom && dropListener != null) {
            dropListener.drop(dragFrom, position);
            // Cleared only after a drop; a release on the same row leaves it set until the next
            // ACTION_DOWN overwrites it.
            dragFrom = INVALID_POSITION;
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
