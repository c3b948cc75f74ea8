/*
 * Paged follow-list contract. The search screen calls methods of these names on its result
 * fragment: onFollowResult(1, keyword) to search, and onFollowCleared plus showFollowId to restore
 * the initial list.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.UserRelationship;

public interface FollowView<T> extends PagedListView<T> {

    void showFollow(UserRelationship relation);

    void onFollowCleared();

    void showUnfollow(UserRelationship relation);

    void onFollowResult(int page, String searchKeyword);

    void showFollowId(String context);

    void onFollowFailed(String uid, ErrorMessage error);

    void onUnfollowFailed(String uid, ErrorMessage error);
}
