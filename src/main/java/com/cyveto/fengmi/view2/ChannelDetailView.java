/*
 * Paged Channel list view that can also display a single channel.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.Channel;

/**
 * 频道详情
 */
public interface ChannelDetailView extends PagedListView<Channel> {

    void showChannel(Channel channel);
}
