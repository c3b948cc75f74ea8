package com.cyveto.fengmi.usercenter.item;

/**
 * What ItemTouchCallback reports: a row dragged from one position to another, or swiped away.
 */
public interface DragListener {

    /**
     * Called with the row's old and new positions. The returned flag goes back to
     * ItemTouchCallback.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
