/*
 * Paged User list with a loading indicator that can redraw one row's follow state.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.User;

/**
 * 用户列表
 */
public interface UserView extends PagedListView<User>, LoadingView {

    void showFocusState(int position);
}
