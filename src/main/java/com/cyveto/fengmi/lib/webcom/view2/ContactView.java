/*
 * Paged contact-list contract driven by ContactPresenter: showRelation after an unfollow, with fid
 * set, plus success and failure callbacks for remarks and unfollows.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.UserRelationship;

public interface ContactView<T> extends PagedListView<T> {

    void showRelation(UserRelationship relation);

    void onRemarkSuccess(String remark, String fid);

    void onRemarkError(String fid, ErrorMessage error);

    void onCancelFollowError(String fid, ErrorMessage error);
}
