package com.cyveto.fengmi.fragment;

/**
 * A results page of the older search (film lists, users): takes the keyword, searches, clears.
 */
public interface SearchPageFragment {

    /**
     * Stores the keyword without searching.
     */
    void setKeyword(String keyword);

    /** Loads the first page of results for keyword; position is the page's place in the tabs. */
    void search(int position, String keyword);

    /**
     * This must also work before the page's view exists.
     */
    void clearResults();
}
