/*
 * Paged channel list with a loading indicator that also receives an integer channel status code.
 */
package com.cyveto.fengmi.view2;

import com.mineza.fengmi.api.model.Channel;

public interface ChannelStatusView extends PagedListView<Channel>, LoadingView {

    /**
     * 频道状态响应结果
     *
     * @param status 状态代码
     */
    void setChannelStatus(int status);

}
