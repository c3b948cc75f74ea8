/*
 * Contract for a contact list with status handling. It receives the whole list at once, and
 * relation changes report back with the checked flag, plus a row position on success.
 */
package com.cyveto.fengmi.lib.webcom.view2;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.BaseView;
import com.cyveto.fengmi.view2.StatusView;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;

import java.util.List;

public interface ContactListView extends StatusView, BaseView {

    void showContacts(List<WebcomContacts> data);

    void onCheckError(ErrorMessage error, boolean checked);

    void onRelationChanged(UserRelationship response, int position, boolean checked);
}
