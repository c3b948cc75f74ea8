/*
 * User profile view contract: shows a user, a follow count, a per-row follow result message, a
 * retry action, an integer status and a loading indicator.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.User;

/**
 * 用户详情（个人资料、关注等操作
 */
public interface UserProfileView extends BaseView,LoadingView {

    void showUser(User user);

    void showFollowCount(int count);

    void showFollowResult(int position, String message);

    void onRetry();

    void setUserStatus(int status);
}
