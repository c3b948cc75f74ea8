/*
 * Marks a paged list of users and adds no methods to PagedListView.
 */
package com.cyveto.fengmi.lib.user.view2;

import com.cyveto.fengmi.view2.PagedListView;

public interface UserListView<T> extends PagedListView<T> {

}
