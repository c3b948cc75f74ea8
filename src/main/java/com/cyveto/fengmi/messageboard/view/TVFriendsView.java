/*
 * A paged list of User rows plus the two outcomes of sending a message to one of them.
 */
package com.cyveto.fengmi.messageboard.view;

import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.User;

/**
 * 电视好友列表视图，及留言发送结果
 */
public interface TVFriendsView extends PagedListView<User> {

    void onSendSuccess();

    void onSendFailure();
}
