/*
 * Screen contract that combines BaseView and LoadingView and also displays one User record.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.mineza.fengmi.api.model.User;
import com.cyveto.fengmi.view2.BaseView;
import com.cyveto.fengmi.view2.LoadingView;

public interface UserInfoView extends BaseView, LoadingView {

  void showUser(User user);
}
