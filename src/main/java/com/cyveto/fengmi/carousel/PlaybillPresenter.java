/*
 * Keeps the carousel playbill: the video list, the selected index and video, and a session id. It
 * renders them on the list view that CarouselViewer holds. updatePlaybillList replaces the list
 * and selects the playing entry, and updateVideo reselects when a pushed video differs from the
 * current one. Channel data comes from the detail presenter, so setDetailPresenter must be called
 * before loadChannel, getChannel or release.
 */
package com.cyveto.fengmi.carousel;

import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.CurrentUserHolder;
import com.cyveto.fengmi.carousel.CarouselContract.PlaybillView;
import com.cyveto.fengmi.carousel.CarouselContract.PlaybackView;
import com.cyveto.fengmi.chat.ChatClient;
import com.cyveto.fengmi.chat.ChatContract.ChatPresenter;
import com.cyveto.fengmi.follow.FollowContract;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.media.MediaContract;
import com.cyveto.fengmi.presenter.ErrorHelper;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.videoplayer.bean.ChannelVideoBean;
import com.mineza.lib.videoplayer.bean.ErrorMessage;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于集合 { 存放当前相关数据 ; Model:视频列表 ; View:列表View,播放View }
 */
public class PlaybillPresenter extends ErrorHelper {

    private CarouselViewer viewer; // 视图容器
    private CarouselContract.DetailPresenter detailPresenter;
    private CarouselChannelController channelLoader;
    private MediaContract.MediaPresenter mediaListener;
    private ChatPresenter chatManager;
    private FollowContract.FollowPresenter followPresenter;

    /**
     * Kept in step with currentVideo by selectVideo.
     */
    private int currentIndex; // 数据列表中正在播放中(或等待预览)的视频下标

    private String sessionId; // 会话ID
    private Video currentVideo; // 当前正在播放或者等待预览的视频
    private List<Video> videoList = new ArrayList<Video>(); // 当前视频的数据集合

    public PlaybillPresenter(CarouselViewer viewer){
        this.viewer = viewer;
    }

    public void setMediaListener(MediaContract.MediaPresenter mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setChatManager(ChatPresenter chatManager){
        this.chatManager = chatManager;
    }

    public void setFollowPresenter(FollowContract.FollowPresenter followPresenter) {
        this.followPresenter = followPresenter;
    }

    public void setDetailPresenter(CarouselContract.DetailPresenter detailPresenter){
        this.detailPresenter = detailPresenter;
    }

    // 加载
    public void loadChannel(String channel) {

        // The loader receives the detail presenter as it is at this moment, so set that first.
        channelLoader = new CarouselChannelController(viewer, channel);
        channelLoader.registerHandler();
        channelLoader.setChannelProvider(detailPresenter);
    }

    /** 可跟踪的`控制`组件 */
    public CarouselContract.DetailPresenter getDetailPresenter() {
        return detailPresenter;
    }
    /** 获取频道数据接口 */
    public Channel getChannel() {
        // Throws if no detail presenter is set, and returns null until that presenter has loaded a
        // channel.
        return detailPresenter.getChannel();
    }

    public Video getCurrentVideo() { return currentVideo; }

    public List<Video> getVideoList() { return videoList; }

    /**
     * index must lie within the list or get throws. Example: index 2 in a list of five marks items
     * 0 and 1 OFF and item 2 PLAYING, leaving items 3 and 4 unchanged.
     */
    public Video selectVideo(int index) {
        currentIndex = index;
        markPlayedVideos(index, videoList);

        currentVideo = videoList.get(index);
        currentVideo.life = Video.Life.PLAYING;
        return currentVideo;
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    public User getCurrentUser() { return CurrentUserHolder.getUser(); }

    // 更新列表并渲染
    public void updatePlaybillList(List<ChannelVideoBean> items) {
        Logger.errorMessage("----------changePlaybillList----->>>" + items);
        // The old list object is emptied before being replaced, so a list obtained earlier from
        // getVideoList ends up empty.
        videoList.clear();
        videoList = (List<Video>) JsonUtils.convertObject(items, new TypeToken<List<Video>>() {}.getType());
        Debug.anchor("\u8f6c\u6362\u8282\u76ee\u5355\u5217\u8868\u6570\u636e\u5b8c\u6210\uff01");

        Channel channel = getChannel();
        // If no video reports isPlay, index 0 is selected. An empty list selects nothing.
        int indexWithPlaying = findPlayingIndex(videoList);
        if( !videoList.isEmpty() )
            selectVideo(indexWithPlaying);

        // showList and setChannel run even for an empty list, with index 0.
        PlaybillView listView = viewer.getListView();
        listView.showList(indexWithPlaying, videoList);
        listView.setChannel(channel);
    }

    public void showError(ErrorMessage message) {
        PlaybillView listView = viewer.getListView();
        PlaybackView playbackView = viewer.getPlaybackView();
        viewer.hideScreen(); // 直接隐藏播放控制面板

        // Code 2 shows the empty status, and code 1 the network failure status with a fixed network
        // message. Every other code shows the error status. The server message is used whenever
        // the code is not 1.
        if( message.code == 2 ){
            listView.setStatus(MessageView.STATUS_EMPTY, message.message);
            playbackView.showMessage(message.message, false);
        } else if (message.code == 1) { // 网络异常
            listView.setStatus(MessageView.STATUS_FAILURE);
            playbackView.showMessage("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u72b6\u6001", false);
        } else {
            listView.setStatus(MessageView.STATUS_ERROR, message.message);
            playbackView.showMessage(message.message, false);
        }
    }

    /**
     * Order matters. exitChannel reads the channel and chat manager before the views are released.
     * The viewer is nulled last, so any later call that uses it fails.
     */
    public void release() {
        // 1.退出频道
        exitChannel();
        // 2.释放视图引用
        viewer.release();
        // 3.停止接收消息
        if( channelLoader != null ) {
            channelLoader.unregisterHandler();
            channelLoader.release();
        }
        viewer = null;
        channelLoader = null;
    }

    /** 退出频道 */
    private void exitChannel()
    {
        Channel channel = getChannel();
        // Without a channel id there is nothing to leave, so neither the chat nor the server is
        // notified.
        if( channel == null || TextUtils.isEmpty(channel.id) )
            return;

        if( chatManager != null ) { // 清理聊天室的会话
            exitConversation();
        }

        // The server is only notified; the result is logged and not waited on.
        Live.fm_carousel_exit(channel.id).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if( response.isSuccessful() )
                    Debug.anchor("\u3010\u901a\u77e5\u670d\u52a1\u5668\u3011\uff1a\u9000\u51fa\u9891\u9053 " + response.body().data);
                else
                    Debug.error(response);
            }
            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) { Debug.error(t.toString()); }
        });
    }

    void exitConversation() {
        String conversationId = chatManager.getConversation().getConversationId();
        // If ChatClient reports this conversation as current, it is kept and receiving only
        // resumes. Otherwise it is left, receiving resumes, and the channel conversation is joined
        // again.
        if( ChatClient.isCurrentConversation(conversationId) ) {
            Debug.anchor("\u3010\u81ea\u5df1\u7684\u9891\u9053\u3011\u4e0d\u9000\u51fa\u4f1a\u8bdd\uff01");
            ChatClient.startReceivingChat();
        } else {
            chatManager.leaveConversation(conversationId);

            ChatClient.startReceivingChat();
            ChatClient.joinChannelConversation();
        }

    }

    /**
     * Returns the index of the first video whose isPlay is true, or 0 when none is, including an
     * empty list. Example: flags false, true, true give 1.
     */
    public static int findPlayingIndex(List<Video> videos) {
        int size = videos.size();
        for(int i =0;i<size;i++) {
            Video video = videos.get(i);
            if(video.isPlay())
                return i;
        }
        return 0; // 如果没找到,默认播放第一个
    }

    /**
     * Matches by url alone. A miss gives 0, not -1.
     */
    public static int indexOfVideo(List<Video> videos, Video video) {
        int size = videos.size();
        for(int i =0;i<size;i++) {
            Video v = videos.get(i);
            if( v.url.equals(video.url))
                return i;
        }
        return 0; // 如果没找到,默认播放第一个
    }

    // 将下标之前的视频标记为已结束
    private List<Video> markPlayedVideos(int index, List<Video> videos) {
        // An index at or beyond the list size marks nothing.
        if( index < videos.size() ) {
            for(int i = 0 ; i < index; i++) {
                Video v = videos.get(i);
                v.life = Video.Life.OFF;
            }
        }

        return videos;
    }

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    // 正在播放视频的更新
    public void updateVideo(ChannelVideoBean video) {
        // Needs a prior non-empty updatePlaybillList, since compareVideo reads currentVideo's
        // fields.
        Video v = JsonUtils.convertObject(video, Video.class);
        compareVideo(v);
    }

    private void compareVideo(Video v) {

        Channel channel = getChannel();

        Debug.out("\u6bd4\u8f83\u89c6\u9891\u4fe1\u606f\uff1acompareVideo : " + v.showname + ", " + currentVideo.showname);

        // Only a video that differs from the current one in both id and url causes a change.
        if( !TextUtils.equals(v.id, currentVideo.id) && !v.url.equals(currentVideo.url) ) {
            int index = currentIndex;
            // Without an id the position is found by url. Otherwise the position comes from
            // equals, and indexOf returns -1 on a miss, in which case the update is ignored.
            if( TextUtils.isEmpty(v.id) ) {
                index = indexOfVideo(videoList, v);
            } else if( !v.equals(currentVideo) ) {
                index = videoList.indexOf(v);
            }
            if( index < 0 )
                return;
            // 准备展示新的视频
            selectVideo(index);

            // The list is re-rendered with the new index, and with the channel read at the start
            // of compareVideo.
            PlaybillView listView = viewer.getListView();
            listView.showList(index, videoList);
            listView.setChannel(channel);
        }
    }
}
