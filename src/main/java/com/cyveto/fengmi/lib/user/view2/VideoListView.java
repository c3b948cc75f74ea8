/*
 * Extends a paged list with delivery of a single Video, and with an error report keyed by uid and
 * page.
 */
package com.cyveto.fengmi.lib.user.view2;

import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.model.Video;

public interface VideoListView<T> extends PagedListView<T> {

    void showVideoError(String uid, String page);

    void showVideo(Video video);
}
