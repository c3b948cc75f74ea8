/*
 * Extends a paged list with callbacks for a loaded or changed relationship, page changes, and
 * follow or unfollow failures, where each failure carries the uid it concerns.
 */
package com.cyveto.fengmi.lib.user.view2;

import com.cyveto.fengmi.view2.PagedListView;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.mineza.fengmi.api.model.UserRelationship;

public interface RelationshipView<T> extends PagedListView<T> {

    void onRelationshipLoaded(UserRelationship relationship);

    void onFollowError(String uid, ErrorMessage error);

    void onPageChanged(int page);

    void onRelationshipChanged(UserRelationship relationship);

    void onUnfollowError(String uid, ErrorMessage error);
}
