/*
 * View contract for displaying an ErrorMessage object to the user.
 */
package com.cyveto.fengmi.view2;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

/**
 * 错误处理视图
 */
public interface ErrorView extends BaseView {

    void showError(ErrorMessage message);

}
