/*
 * Binds one video entry of the subscription feed to a shared player. update only makes the
 * holder's cover visible. playNewVideo, when the entry has a video with a url, hides the cover of
 * the row being played, builds a VideoBean from the url's source and hands it to the control.
 * Stop, pause and restart are passed to the given control unchanged.
 */
package com.cyveto.fengmi.view.viewmodel;

import android.view.View;

import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.view.holder.SubscribeDynamicHolder;
import com.cyveto.fengmi.view.items.BaseVideoItem;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.player.manager.PlayerType;
import com.mineza.lib.player.textureview.control.PlayerControl;
import com.mineza.lib.player.textureview.manager.PlayerStarter;
import com.mineza.lib.player.textureview.meta.CurrentItemMetaData;
import com.mineza.lib.player.textureview.meta.MetaData;
import com.mineza.lib.player.textureview.meta.VideoBean;
import com.mineza.lib.player.textureview.ui.VideoPlayerView;
import com.mineza.lib.videoplayer.bean.PlayerUrlBean;

/**
 * 订阅动态列表【视频】
 */

public class SubscribeDynamicViewModel extends BaseVideoItem {

    public Channel carousel;

    /**
     * Video to play; playNewVideo does nothing while this or its url is null.
     */
    public Video video;

    public SubscribeDynamicViewModel(PlayerStarter playerStarter) {
        super(playerStarter);
    }

    @Override
    public void update(int position, SubscribeDynamicHolder holder, PlayerControl control) {
        // Shows the cover each time the row is bound, so every rebind starts from the cover until
        // playNewVideo hides it again.
        holder.coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void playNewVideo(MetaData metaData, VideoPlayerView videoPlayerView, PlayerControl<MetaData> control) {

        Logger.errorMessage("-------------playNewVideo---动态------->>>>>>"+video);
        if (video != null && video.url != null) {


            if (metaData instanceof CurrentItemMetaData) {
                CurrentItemMetaData m = (CurrentItemMetaData) metaData;
                View currentItemView = m.currentItemView;
                // The row view must carry its SubscribeDynamicHolder as tag; with any other tag,
                // or none, the cover stays as it is while playback still starts.
                if(currentItemView.getTag() != null && currentItemView.getTag() instanceof SubscribeDynamicHolder){
                    SubscribeDynamicHolder holder = (SubscribeDynamicHolder)currentItemView.getTag();
                    holder.hideCoverAndPlay();
                }
            }

            VideoBean bean = new VideoBean();
            bean.id = video.id;
            PlayerUrlBean url = video.url;
            // The url's source decides which field becomes the bean url and which player type is
            // set; the second source also copies smCid and smSize. If neither check matches, the
            // bean carries only its id when handed to the control, which is cast to PlayerStarter.
            if (url.isBFCloudSource()) {// 云视频处理
                bean.url = url.bfcloud;
                bean.playerType = PlayerType.BF_CLOUD;

            } else if (url.isBFYingYinSource()) {
                bean.url = url.smStorm;
                bean.smCid = url.smCid;
                bean.smSize = url.smSize;
                bean.playerType = PlayerType.BF_YINGYIN;
            }

            ((PlayerStarter) control).play(metaData, videoPlayerView, bean);
        }
    }

    @Override
    public void stopPlayback(View itemView, PlayerControl control) {
        // Like pause and restart below, this ignores itemView and acts only on the control.
        control.stopPlayback();
    }

    public void pause(View itemView, PlayerControl control) {
        control.pause();
    }

    public void restart(View itemView, PlayerControl control) {
        control.restart();
    }
}
