/*
 * Paged list view of Channel items that adds one call to show a whole channel list at once.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.mineza.fengmi.api.model.Channel;
import com.cyveto.fengmi.view2.PagedListView;

import java.util.List;

public interface ChannelListView extends PagedListView<Channel> {

  void showChannels(List<Channel> channels);
}
