package com.cyveto.fengmi.share.view.views;

import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.User;

/**
 * Paged friends list; a row is marked once the share to that friend succeeds.
 */
public interface ShareToFriendView extends PagedListView<User> {

    /**
     * position is the row given to the share call; it is not looked up again.
     */
    void onShareSuccess(int position);
}
