/*
 * Handles one page of OthersInformationActivity's activity feed. The request tag carries the page
 * number, the page count controls load-more, and the adapter's row count sets the screen's loading
 * state.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.ViewMode;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.UserDynamicBean;
import com.veltetia.http.callback.ObjectCallback;

/**
 * A page of the user's activity (the page number is the tag): page 1 replaces the list, later
 * pages are appended; the last page stops load-more.
 */
class DynamicsCallback extends ObjectCallback<Package<Page<UserDynamicBean>>> {
    private final OthersInformationActivity activity;

    DynamicsCallback(OthersInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Package<Page<UserDynamicBean>> result) {
        // The tag must be the Integer page set on the request; a null tag throws on unboxing.
        int page = (Integer) getTag();
        // The spinner is ended before any branch, so it also stops on bad replies.
        activity.loadMoreHelper.finishLoading();
        if (result == null || !result.is200() || result.getData() == null) {
            // Bad or empty replies go through onFailure with code 0, so its empty-list rule
            // applies to them too.
            onFailure(new ApiException(0, result != null ? result.getError_msg() : null));
            return;
        }
        Page<UserDynamicBean> data = result.getData();
        if (page == 1) {
            activity.dynamicAdapter.setData(data.getList());
        } else {
            activity.dynamicAdapter.addData(data.getList());
        }
        // For example, page 3 of 3 pages marks everything loaded, while page 2 of 3 keeps
        // load-more on.
        activity.loadMoreHelper.setAllLoaded(page >= data.getPages());
        // EMPTY is chosen only when the merged list is empty, so an empty later page keeps
        // SUCCESS.
        activity.updateLoadingState(activity.dynamicAdapter.getDataCount() == 0 ? ViewMode.EMPTY : ViewMode.SUCCESS);
    }

    @Override
    public void onFailure(ApiException exception) {
        activity.loadMoreHelper.finishLoading();
        // A failed later page keeps the rows already shown; only an empty list gets the failure
        // view.
        if (activity.dynamicAdapter.getDataCount() == 0) {
            activity.updateLoadingState(ViewMode.FAILURE);
        }
    }
}
