/*
 * View contract that exposes refresh and load-more actions for a list.
 */
package com.cyveto.fengmi.view2;

/**
 * 列表操作视图
 */
public interface ListActionView extends BaseView {

    void refreshList();

    void loadMore();

}
