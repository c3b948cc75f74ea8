/*
 * View contract for search result lists, adding error, empty-message and clearing hooks to the
 * paged list.
 */
package com.cyveto.fengmi.search.view;

import com.cyveto.fengmi.view2.PagedListView;

public interface SearchResultView<T> extends PagedListView<T> {

    void showError(int code, String error);

    void showEmpty(String error);

    void clearResults();

}
