/*
 * Paged call-log list contract with delete callbacks; CallLogPresenter passes the deleted entry's
 * id as followId.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.PagedListView;

public interface CallLogView<T> extends PagedListView<T> {

    void onDeleted(String followId);

    void onDeleteError(String followId, ErrorMessage error);
}
