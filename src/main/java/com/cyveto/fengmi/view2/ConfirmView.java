/*
 * View contract with one callback for confirm and one for cancel.
 */
package com.cyveto.fengmi.view2;

/**
 * 确认视图
 */
public interface ConfirmView extends BaseView {

    void onConfirm();

    void onCancel();
}
