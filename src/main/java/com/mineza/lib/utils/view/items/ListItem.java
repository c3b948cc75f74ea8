package com.mineza.lib.utils.view.items;

import android.view.View;

/**
 * A list item that is told when it is no longer the one being watched.
 */
public interface ListItem {

    /**
     * Called with the view and index stored for the row. The view is null if the row was never
     * filled.
     */
    void deactivate(View view, int position);
}
