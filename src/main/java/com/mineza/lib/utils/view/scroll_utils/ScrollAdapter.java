package com.mineza.lib.utils.view.scroll_utils;

import android.view.View;

/**
 * Access to the rows a scrolling list currently shows.
 */
public interface ScrollAdapter {

    /**
     * The row view at an adapter position, or null while it is not laid out.
     */
    View getViewAt(int position);
}
