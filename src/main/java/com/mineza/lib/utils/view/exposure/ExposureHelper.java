package com.mineza.lib.utils.view.exposure;

import com.mineza.lib.utils.view.items.ListItemData;
import com.mineza.lib.utils.view.scroll_utils.ScrollAdapter;

import java.util.List;

/**
 * Keeps the row the user is watching, and deactivates it through the strategy once it leaves the
 * screen or another row takes its place.
 */
public class ExposureHelper {

    private final ExposureStrategy strategy;
    private final List<?> items;
    private ListItemData current;

    public ExposureHelper(ExposureStrategy strategy, List<?> items) {
        this.strategy = strategy;
        this.items = items;
    }

    public void onItemVisible(ListItemData itemData) {
        // Only a different index deactivates. A row that reports the same index again just
        // replaces the stored data, view included.
        if (current != null && current.getIndex() != itemData.getIndex()) {
            deactivateCurrent();
        }
        current = itemData;
    }

    /**
     * The range is inclusive at both ends. A row in range with no laid-out view counts as not
     * exposed, because isExposed is false for null.
     */
    public void checkExposure(ScrollAdapter scrollAdapter, int firstVisiblePosition, int lastVisiblePosition) {
        if (current == null) {
            return;
        }
        int index = current.getIndex();
        if (index < firstVisiblePosition || index > lastVisiblePosition
                || !strategy.isExposed(scrollAdapter.getViewAt(index))) {
            deactivateCurrent();
        }
    }

    public void checkExposureOnScroll(ScrollAdapter scrollAdapter, int firstVisiblePosition, int visibleItemCount, int scrollState) {
        // The upper bound is first plus count, so first 3 with count 4 treats rows 3 through 7 as
        // in range.
        checkExposure(scrollAdapter, firstVisiblePosition, firstVisiblePosition + visibleItemCount);
    }

    /**
     * Forgets the watched row without deactivating it; the next check starts afresh.
     */
    public void reset(ScrollAdapter scrollAdapter) {
        current = null;
    }

    private void deactivateCurrent() {
        int index = current.getIndex();
        // A null list, or an index outside it such as the -1 of unfilled data, gives a null item,
        // and the strategy ignores a null item.
        Object item = items != null && index >= 0 && index < items.size() ? items.get(index) : null;
        strategy.deactivate(item, current.getView(), index);
        // Cleared after the callback, so the next row starts afresh.
        current = null;
    }
}
