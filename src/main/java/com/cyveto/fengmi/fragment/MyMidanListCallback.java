/*
 * Handles one page reply for MyMidanFragment, writing into its adapter, list view and message
 * view. The request must carry its page number as the tag; page 1 replaces rows, later pages
 * append.
 */
package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.http.callback.ResultCallback;

/**
 * MyMidanFragment: a page of my film lists (the page number is the tag); page 1 replaces the rows.
 */
class MyMidanListCallback extends ResultCallback<Package<Page<VideoBean>>> {
    private final MyMidanFragment fragment;

    MyMidanListCallback(MyMidanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<Page<VideoBean>> result) {
        // Runs first so loading ends on success and on server error alike.
        fragment.finishLoading();
        if (!result.is200()) {
            fragment.listView.setFailureStatus(result.getError_msg());
            return;
        }
        // The tag must be the Integer page number, or the cast fails.
        int page = (Integer) getTag();
        fragment.adapter.update(result.data.list, page == 1);
        // With page 2 of 2, setNoMore(true) tells the list no later page exists.
        fragment.listView.setNoMore(page >= result.data.pages);
        // Counts all rows after the update; nothing hides the message view when rows exist.
        if (fragment.adapter.getCount() == 0) {
            fragment.messageView.showEmpty("快去制作个片单吧");
        }
    }

    @Override
    public void onFailure(ApiException e) {
        fragment.finishLoading();
        fragment.listView.setFailureStatus(e.getMessage());
    }
}
