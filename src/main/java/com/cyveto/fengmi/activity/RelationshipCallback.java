/*
 * Applies the follow or unfollow response to OthersInformationActivity's user, refreshes the
 * follow bar, and toasts either the new state or the reason for failure.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.UserRelationship;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The relationship after follow / unfollow: the user's follow state and the follow bar follow it.
 */
class RelationshipCallback extends ObjectCallback<Package<UserRelationship>> {
    private final OthersInformationActivity activity;

    RelationshipCallback(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<UserRelationship> result) {
        if (result != null && result.is200() && result.getData() != null) {
            // The relationship is written before updateAddFocusVisibility and hasFocused read it,
            // so both see the new state.
            activity.user.relationship = result.getData().relationship;
            activity.updateAddFocusVisibility();
            org.c.a.a.ToastHelper.show(activity.user.hasFocused() ? "关注成功" : "已取消关注");
        } else {
            // A missing data object also lands here, with the server's error_msg if there is one.
            org.c.a.a.ToastHelper.show(result != null && result.getError_msg() != null ? result.getError_msg() : "操作失败");
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        org.c.a.a.ToastHelper.show("操作失败");
    }
}
