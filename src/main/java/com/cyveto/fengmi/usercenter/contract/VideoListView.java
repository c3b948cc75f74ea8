/*
 * Paged list contract for Video items, implemented by CarouselDialog and fed by
 * VideoUploadPresenter.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.mineza.fengmi.api.model.Video;
import com.cyveto.fengmi.view2.PagedListView;

public interface VideoListView extends PagedListView<Video> {
}
