/*
 * Answers a delete request sent from MyMidanFragment, removing the deleted list's row on success
 * and toasting the outcome. The request must carry the deleted VideoBean as its tag.
 */
package com.cyveto.fengmi.fragment;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.veltetia.http.callback.ResultCallback;
import com.veltetia.util.ToastUtils;

/**
 * MyMidanFragment: a list was deleted on the server (the list is the tag); its row goes.
 */
class MyMidanDeleteCallback extends ResultCallback<Package<String>> {
    private final MyMidanFragment fragment;

    MyMidanDeleteCallback(MyMidanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<String> result) {
        if (result.is200()) {
            ToastUtils.show("删除成功");
            // The tag must be the VideoBean shown in the adapter, since the row is removed by that
            // object.
            fragment.adapter.remove((VideoBean) getTag());
        } else {
            // A non-200 reply leaves the row in place and shows the server's message.
            ToastUtils.show(result.getError_msg());
        }
    }

    @Override
    public void onFailure(ApiException e) {
        ToastUtils.show(e.getMessage());
    }
}
