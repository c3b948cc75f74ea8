/*
 * Handles the category-list reply for a TypeFragment by writing into its adapter and messageView
 * fields, which must be set before the reply arrives.
 */
package com.cyveto.fengmi.home;

import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.PiandanType;
import com.veltetia.http.callback.ObjectCallback;

/**
 * The film-list categories fill the grid; none, or a failure, shows why, with the retry.
 */
class TypesCallback extends ObjectCallback<Package<Page<PiandanType>>> {
    private final TypeFragment fragment;

    TypesCallback(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Package<Page<PiandanType>> result) {
        // Only a 200 reply with a non-empty page fills the grid. Otherwise the server's message is
        // shown, or "暂无分类" when the reply or its message is null.
        if (result != null && result.is200() && result.getData() != null && !result.getData().isEmpty()) {
            fragment.adapter.setData(result.getData().getList());
            fragment.messageView.hide();
        } else {
            fragment.messageView.showError(result != null && result.getError_msg() != null ? result.getError_msg() : "暂无分类");
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        // Request failures show the MessageView's failure state.
        fragment.messageView.showFailure();
    }
}
