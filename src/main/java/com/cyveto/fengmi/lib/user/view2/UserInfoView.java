/*
 * Callbacks that UserInfoActivity implements: user info loaded (optionally flagged as cached) or
 * failed, a relationship loaded or changed, and follow or unfollow failures.
 */
package com.cyveto.fengmi.lib.user.view2;

import com.cyveto.fengmi.view2.BaseView;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;

public interface UserInfoView extends BaseView {
    void onFollowError(ErrorMessage error);

    void onRelationshipChanged(UserRelationship relationship);

    void onUnfollowError(ErrorMessage error);

    void onRelationshipLoaded(UserRelationship relationship);

    void showUserInfoError(ErrorMessage error);

    void showUserInfo(User user, boolean isCache);
}
