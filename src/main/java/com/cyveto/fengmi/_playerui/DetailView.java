/*
 * Contract that a channel detail header fulfils for a CarouselContract.DetailPresenter: filling
 * the header from a Channel, then updating the online count and subscribe button state.
 */
package com.cyveto.fengmi._playerui;

import com.cyveto.fengmi.carousel.CarouselContract;
import com.mineza.fengmi.api.model.Channel;

public interface DetailView {

    void setPresenter(CarouselContract.DetailPresenter presenter);

    void setOnlineNum(int num);

    void showChannelHeader(Channel channel);

    void onSubscribeClick();

    void setSubscribeState(boolean subscribe);

    void setSubscribeVisible(boolean visible);

    void setSubscribeCount(String count);

}
