/*
 * Groups the media player's presenter contract; MediaPresenter declares no methods.
 */
package com.cyveto.fengmi.media;

/**
 * 媒体播放的分离View
 */
public class MediaContract {

    public interface MediaPresenter {
    }
}
