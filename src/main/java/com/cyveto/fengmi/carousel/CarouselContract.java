/*
 * Declares the contracts for the carousel screen. A playback view is bound to a
 * VideoPlayerPresenter. A playbill list view shows videos with a selected index and a status. A
 * detail view tracks the current index and subscribe progress. A detail presenter loads channel
 * detail and online lists and toggles the subscription.
 */
package com.cyveto.fengmi.carousel;

import android.support.v4.view.ViewPager;

import com.cyveto.fengmi.Presenter;
import com.cyveto.fengmi.PresenterView;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.RTMPs;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.videoplayer.VideoPlayerPresenter;

import java.util.List;

public interface CarouselContract {

    /** 播放View */
    interface PlaybackView extends PresenterView<VideoPlayerPresenter> {
        void setStreams(RTMPs streams);
        void setChannel(Channel channel); // 设置频道
        void showMessage(String info, boolean isLoad);
        void clearPlayer();
    }

    /** 点播的列表View **/
    interface PlaybillView {
        void itemClickEnable(boolean unable);

        void setStatus(int status);
        void setStatus(int status, String errorMessage);

        void setChannel(Channel channel);
        void showList(int index, List<Video> videos);
    }

    /** 详情View */
    public interface DetailView {
        void showChannel(Channel channel);
        void setCurrentIndex(int index);
        /**
         * ViewPager.OnPageChangeListener is used as the page-change listener type.
         */
        void setPageChangeListener(ViewPager.OnPageChangeListener listener);
        void setSubscribing(boolean processing);
        /**
         * CarouselViewer.playNext returns the index to 0 when this returns false.
         */
        boolean hasNext(); // 是否有下一个视频可播放
    }

    /** 详情控制 */
    public interface DetailPresenter extends Presenter {
        /**
         * Takes the player-UI DetailView from the _playerui package, not the DetailView declared
         * above. CarouselViewer.showChannel passes its resolved player view here.
         */
        void setPlayerView(com.cyveto.fengmi._playerui.DetailView view);
        Channel getChannel();
        void loadOnlineList(String channel);
        void loadDetail(String id);
        void toggleSubscribe();
    }
}
