/*
 * Handles one page reply for MyPiandanFragment and writes straight into its adapter, load-more
 * helper and message view. The request must carry its page number as the tag, which decides
 * whether the rows are replaced or appended.
 */
package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.http.callback.ApiCallback;

/**
 * MyPiandanFragment: a page of my film lists (the page number is the tag); page 1 replaces the rows.
 */
class ListCallback extends ApiCallback<Package<Page<VideoBean>>> {
    private final MyPiandanFragment fragment;

    ListCallback(MyPiandanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<Page<VideoBean>> result) {
        // Runs first so the refresh spinner stops on both success and server error.
        fragment.finishRefresh();
        if (!result.is200()) {
            fragment.messageView.showError(result.getError_msg());
            return;
        }
        // The tag must be an Integer page number, or this cast fails.
        int page = (Integer) getTag();
        // Page 1 replaces the rows; later pages are appended.
        fragment.adapter.update(result.data.list, page == 1);
        // Page 3 of 3 (pages = 3) marks everything loaded and stops further load-more requests.
        fragment.loadMoreHelper.setAllLoaded(page >= result.data.pages);
        // Checked after the update, so it counts every row held, not only this page's.
        if (fragment.adapter.getDataCount() == 0) {
            fragment.messageView.showEmpty("快去制作个片单吧\n点击添加，把喜爱的视频采集分享");
        } else {
            fragment.messageView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        fragment.finishRefresh();
        fragment.messageView.showError(e.getMessage());
    }
}
