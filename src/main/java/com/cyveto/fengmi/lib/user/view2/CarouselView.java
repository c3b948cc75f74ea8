/*
 * Callbacks for a screen that toggles a loading state, shows one CarouselVideo, and shows a list
 * of videos starting at a given offset, with errors reported through ErrorView.
 */
package com.cyveto.fengmi.lib.user.view2;

import com.cyveto.fengmi.view2.ErrorView;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.Video;

import java.util.List;

public interface CarouselView extends ErrorView {

    void hideLoading();

    void showCarousel(CarouselVideo carousel);

    void showVideos(int offset, List<Video> list);

    void showLoading();
}
