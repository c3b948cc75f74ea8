/*
 * List screen contract for string items delivered by show, append and show-more calls. Each call
 * has an error variant that receives the list plus an ErrorMessage, alongside an embedded view
 * hook and loading, empty, failure and refresh states.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import android.view.View;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.ErrorView;

import java.util.List;

public interface WebcomListView extends ErrorView {
    void showItems(List<String> webcomListModels);

    void showItemsError(List<String> webcomListModels, ErrorMessage error);

    void appendItems(List<String> webcomListModels);

    void appendItemsError(List<String> webcomListModels, ErrorMessage error);

    void showMore(List<String> webcomListModels);

    void showMoreError(List<String> webcomListModels, ErrorMessage error);

    void renderWebcomView(View view);

    void showLoading();

    void hideLoading();

    void showFailure();

    void showEmpty();

    void hideRefresh();
}
