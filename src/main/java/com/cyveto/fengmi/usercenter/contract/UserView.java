/*
 * Loading-capable view whose content UserPasswordPresenter hides after a successful password
 * change.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.cyveto.fengmi.view2.BaseView;
import com.cyveto.fengmi.view2.LoadingView;

public interface UserView extends BaseView, LoadingView {

  void hideContent();
}
