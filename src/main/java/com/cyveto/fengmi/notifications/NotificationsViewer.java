package com.cyveto.fengmi.notifications;

import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.Notify;

/**
 * Paged notifications list.
 */
public interface NotificationsViewer extends PagedListView<Notify> {
}
