package com.cyveto.fengmi.view2;

import java.util.List;

/**
 * 分页、刷新列表通用视图
 */
public interface PagedListView<T> extends BaseView {

    /**
     * 设置列表页面状态
     *
     * @param status 页面状态
     */
    void setStatus(int status);

    /**
     * Same as setStatus, but also carries a text to show for that status.
     */
    void setStatus(int status, String message);

    /**
     * 每次请求完毕，停止刷新
     */
    void refreshComplete();

    /**
     * 显示数据列表
     *
     * @param list 数据
     */
    void showList(List<T> list);

    /**
     * 显示更多数据列表
     *
     * @param list 数据
     */
    void addList(List<T> list);

    /**
     * 没有更多数据
     *
     * @param noMore true-没有更多数据
     */
    void noMore(boolean noMore);

    /**
     * 显示加载更多失败
     *
     * @param message 提示信息
     */
    void loadMoreFailure(String message);

}
