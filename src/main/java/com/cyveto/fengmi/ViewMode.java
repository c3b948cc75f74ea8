package com.cyveto.fengmi;

/**
 * What a screen's content area shows.
 */
public enum ViewMode {
    /**
     * A wider set than LoadStatus, adding ERROR, EMPTY and FINISH.
     */
    LOADING, SUCCESS, FAILURE, ERROR, EMPTY, FINISH
}
