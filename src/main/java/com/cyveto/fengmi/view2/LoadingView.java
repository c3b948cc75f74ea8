package com.cyveto.fengmi.view2;

/**
 * Any view that can show or hide a loading indicator.
 */
public interface LoadingView extends BaseView {

    /**
     * 显示加载进度
     *
     * @param showing true-显示、false-隐藏
     */
    void showLoading(boolean showing);
}
