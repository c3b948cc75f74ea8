// Stands in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served): a horizontal
// RecyclerView that snaps one item to the centre and reports the current item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnItemChangedListener<ViewHolder> itemChangedListener;
    private ScrollStateChangeListener<ViewHolder> scrollStateChangeListener;
    private ScaleTransformer transformer;
    private int currentItem = NO_POSITION;
    private boolean pendingChange;
    private boolean dataChanged;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                currentItem = getAdapter().getItemCount() > 0 ? Math.max(0, Math.min(currentItem, getAdapter().getItemCount() - 1)) : NO_POSITION;
                dataChanged = true;
            }
        });
    }

    public void setOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListener = (OnItemChangedListener<ViewHolder>) listener;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListener = (ScrollStateChangeListener<ViewHolder>) listener;
    }

    /**
     * The argument is ignored in this stub, unlike the library, which uses it as the duration of a
     * scroll from one item to the next.
     */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public ViewHolder getViewHolder(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
        if (dataChanged && getViewHolder(currentItem) != null) {
            dataChanged = false;
            scrollToPosition(currentItem);
            if (itemChangedListener != null) itemChangedListener.onCurrentItemChanged(getViewHolder(currentItem), currentItem);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Scrolling only rescales the items here, and ScrollStateChangeListener.onScroll is never
        // called, whereas the library reports each scroll step through it.
        transformItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_DRAGGING || state == SCROLL_STATE_SETTLING) {
            ViewHolder holder = getViewHolder(currentItem);
            if (!pendingChange && holder != null && scrollStateChangeListener != null) scrollStateChangeListener.onScrollStart(holder, currentItem);
            pendingChange = true;
        } else if (state == SCROLL_STATE_IDLE && pendingChange) {
            View snap = snapHelper.findSnapView(getLayoutManager());
            if (snap == null) return;
            pendingChange = false;
            currentItem = getChildAdapterPosition(snap);
            ViewHolder holder = getChildViewHolder(snap);
            if (scrollStateChangeListener != null) scrollStateChangeListener.onScrollEnd(holder, currentItem);
            if (itemChangedListener != null) itemChangedListener.onCurrentItemChanged(holder, currentItem);
        }
    }

    private void transformItems() {
        if (transformer == null) return;
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = (child.getLeft() + child.getWidth() / 2f - center) / Math.max(1, child.getWidth());
            transformer.transformItem(child, offset);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, @NonNull T currentHolder, @NonNull T newCurrent);
    }
}
