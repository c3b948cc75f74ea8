/*
 * Base presenter for paged list screens that maps request outcomes onto a PagedListView. The first
 * page gets a loading or reloading status and a reset of the no-more flag. The other helpers set
 * empty, error and failure states, or show or append results. Every helper does nothing when no
 * view is attached, so subclasses can call them from asynchronous callbacks after the screen is
 * gone.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.view2.PagedListView;
import com.cyveto.fengmi.widget.MessageView;

import java.util.List;

/**
 * 业务MVP基类，统一处理状态等
 */
public class ListPresenter<V extends PagedListView> extends ErrorHandlingPresenter<V>{

    /**
     * getView is redirected to getListView, which calls the Mosby base getView. Subclasses
     * override both and end at the base the same way.
     */
    @Nullable
    @Override
    public V getView() {
        return getListView();
    }

    @Nullable
    public V getListView() {
        return super.getView();
    }

    /**
     * Status codes are MessageView.STATUS_*, plus 4 for success and 5 for reloading.
     */
    protected void loading(int page) {
        // Later pages leave the current status and list untouched, so loading more does not
        // replace the screen with a loading state.
        if (page == 1 && isViewAttached()) {
            getListView().noMore(false);
            getListView().setStatus(MessageView.STATUS_LOADING);
        }
    }

    /**
     * Same as loading, but with status 5 instead of the loading status.
     */
    protected void reloading(int page) {
        if (page == 1 && isViewAttached()) {
            getListView().noMore(false);
            getListView().setStatus(5);
        }
    }

    protected void empty() {
        if (isViewAttached()) {
            getListView().setStatus(MessageView.STATUS_EMPTY);
            getListView().noMore(true); // 空状态下不需要加载更多
        }
    }

    protected void empty(String message) {
        if (isViewAttached()) {
            getListView().setStatus(MessageView.STATUS_EMPTY, message);
            getListView().noMore(true); // 空状态下不需要加载更多
        }
    }

    protected void error() {
        if (isViewAttached()) {
            getListView().setStatus(MessageView.STATUS_ERROR);
            getListView().loadMoreFailure("数据异常"); // 请求异常不需要加载更多
        }
    }

    protected void error(String lang) {
        if (isViewAttached()) {
            getListView().setStatus(MessageView.STATUS_ERROR, lang);
            getListView().loadMoreFailure(lang); // 请求异常不需要加载更多
        }
    }

    /**
     * Failure also stops the refresh indicator itself, unlike error and empty.
     */
    protected void failure() {
        if (isViewAttached()) {
            getListView().refreshComplete();
            getListView().setStatus(MessageView.STATUS_FAILURE);
            getListView().loadMoreFailure("网络连接异常，请检查您的网络状态");  // 请求失败不需要加载更多
        }
    }

    protected void success(List list, int page, int pageCount) {
        if (isViewAttached()) {
            // Status 4 is set whenever a result arrives, including pages that add nothing.
            getListView().setStatus(4);

            // With pageCount 3, page 1 replaces the list, page 2 appends, and page 3 appends and
            // sets noMore. Page 4 appends nothing but still sets noMore. With pageCount 0, page 1
            // is still shown and noMore is set.
            if (page == 1) {
                getListView().showList(list);
            } else if (page > 1 && page <= pageCount) {
                getListView().addList(list);
            }

            // 如果返回页数超过请求页数，表示已经到最后一页
            if (page >= pageCount) getListView().noMore(true);
        }
    }

    protected void refreshComplete() {
        if (isViewAttached()) {
            getListView().refreshComplete();
        }
    }

}
