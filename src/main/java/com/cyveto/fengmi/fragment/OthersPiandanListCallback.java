/*
 * Handles one page reply for OthersPiandanFragment and writes into its adapter, load-more helper
 * and message view. The page number travels as the request tag; page 1 replaces the rows and later
 * pages append.
 */
package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.http.callback.ResultCallback;

/**
 * OthersPiandanFragment: a page of the user's film lists (the page number is the tag).
 */
class OthersPiandanListCallback extends ResultCallback<Package<Page<VideoBean>>> {
    private final OthersPiandanFragment fragment;

    OthersPiandanListCallback(OthersPiandanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<Page<VideoBean>> result) {
        // Called before the status check so loading ends whatever the reply holds.
        fragment.finishLoading();
        if (!result.is200()) {
            fragment.messageView.showError(result.getError_msg());
            return;
        }
        // The tag must be an Integer page number, or this cast fails.
        int page = (Integer) getTag();
        fragment.adapter.update(result.data.list, page == 1);
        // Page 4 of 4 sets all loaded, so no further page is requested.
        fragment.loadMoreHelper.setAllLoaded(page >= result.data.pages);
        // Counts every row held after the update, so an empty later page still leaves earlier rows
        // shown.
        if (fragment.adapter.getDataCount() == 0) {
            fragment.messageView.showEmpty("还没有片单");
        } else {
            fragment.messageView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        fragment.finishLoading();
        fragment.messageView.showError(e.getMessage());
    }
}
