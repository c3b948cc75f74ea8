/*
 * ItemTouchHelper callback that lets list rows be dragged or swiped along the vertical axis and
 * reports moves and dismissals to a DragListener by adapter position. Long-press dragging stays
 * off until setDragEnabled(true), while swiping is always enabled. During a swipe the row fades in
 * step with its dX offset. Rows that implement SwipeableViewHolder get onSelected when a gesture
 * starts and onClear when it ends, and full opacity is restored at that point.
 */
package com.cyveto.fengmi.usercenter.item;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
  public static final float DEFAULT_ALPHA = 1.0f;

  /**
   * False by default, so long-press drag is disabled until setDragEnabled(true).
   */
  private boolean dragEnabled;
  private final DragListener listener;

  public ItemTouchCallback(DragListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return this.dragEnabled;
  }

  public void setDragEnabled(boolean dragEnabled) {
    this.dragEnabled = dragEnabled;
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Both drag and swipe are limited to up and down directions.
    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    final int swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    return makeMovementFlags(dragFlags, swipeFlags);
  }

  @Override
  public boolean onMove(
      RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
    // Rows of different view types never swap; returning false tells ItemTouchHelper that the move
    // did not happen.
    if (source.getItemViewType() != target.getItemViewType()) {
      return false;
    }
    // The boolean that onItemMove returns is ignored.
    this.listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    this.listener.onItemDismiss(viewHolder.getAdapterPosition());

  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
      float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      // Alpha falls linearly with the offset: for a 400 px wide row at dX = -100, alpha = 1 -
      // 100/400 = 0.75, and it reaches 0 when |dX| equals the width.
      float alpha = DEFAULT_ALPHA - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      // The translation is applied here instead of through super, so this branch alone positions
      // the swiped row.
      viewHolder.itemView.setTranslationX(dX);
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // IDLE arrives when a gesture ends, and the holder may then be null; the instanceof check also
    // rejects null.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      if (viewHolder instanceof ItemTouchCallback.SwipeableViewHolder) {
        ItemTouchCallback.SwipeableViewHolder itemViewHolder = (ItemTouchCallback.SwipeableViewHolder) viewHolder;
        itemViewHolder.onSelected();
      }
    }
    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // Restores the opacity lowered in onChildDraw, since the view can be recycled for another row.
    viewHolder.itemView.setAlpha(DEFAULT_ALPHA);
    if (viewHolder instanceof ItemTouchCallback.SwipeableViewHolder) {
      ItemTouchCallback.SwipeableViewHolder itemViewHolder = (ItemTouchCallback.SwipeableViewHolder) viewHolder;
      itemViewHolder.onClear();
    }
  }

  /**
   * Optional hooks for view holders that change their appearance while being dragged or swiped.
   */
  public interface SwipeableViewHolder {
    void onSelected();

    void onClear();
  }
}
