package com.cyveto.fengmi.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Two stacked pages (the first child over the second): one shows at a time; moving to a page tells
 * the scroll listener (offset 1 when there) and, for the second page, the next-page listener.
 */
public class ActorDragLayout extends FrameLayout {

    public interface OnNextPageListener {
        void onNextPage();
    }

    public interface OnPageScrollListener {
        void onPageScroll(int page, int positionOffsetPixel, float positionOffset);
    }

    private OnNextPageListener nextPageListener;
    private OnPageScrollListener pageScrollListener;
    private int currentPage;

    public ActorDragLayout(Context context) {
        super(context);
    }

    public ActorDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNextPageListener(OnNextPageListener listener) {
        this.nextPageListener = listener;
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the inflated children exist, leaving only page 0 visible.
        showPage();
    }

    public void scrollToPage(int page) {
        // There is no range check, so an index with no matching child leaves every child hidden.
        currentPage = page;
        showPage();
        // Always reports offset 1 with 0 px, because the switch is instant rather than animated.
        if (pageScrollListener != null) pageScrollListener.onPageScroll(page, 0, 1f);
        // Fires on every call with page 1, even when that page is already showing.
        if (page == 1 && nextPageListener != null) nextPageListener.onNextPage();
    }

    private void showPage() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentPage ? VISIBLE : GONE);
        }
    }
}
