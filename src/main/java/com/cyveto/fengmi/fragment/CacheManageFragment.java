package com.cyveto.fengmi.fragment;

/**
 * A cache list that its screen's title bar and bottom bar manage: edit mode, select all, delete.
 */
public interface CacheManageFragment {

    /**
     * The number of cached rows the list holds now.
     */
    int getDataCount();

    void toggleEditMode();

    void toggleSelectAll();

    void deleteChecked();
}
