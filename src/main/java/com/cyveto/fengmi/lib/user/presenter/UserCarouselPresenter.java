/*
 * Drives the carousel on another user's page. loadCarousel fetches that user's video list and chat
 * id, marks which video is on air, shows it and starts a five-second timer. Each tick asks the
 * server for the current time and picks the first video whose start/end window covers it, then
 * tells the view which index to show. When the carousel carries a chat id, the presenter joins
 * that IM conversation and, once joined, listens for text command messages that halt the timer and
 * put the view into loading. detachView cancels the request, stops the timer and leaves the
 * conversation, and the chatRoomJoined flag keeps joins from repeating in between.
 */
package com.cyveto.fengmi.lib.user.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.TokenBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.user.view2.CarouselView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.lib.im.IMManager;
import com.cyveto.lib.im.ImConversationCallback;
import com.cyveto.lib.im.MessageListener;
import com.cyveto.lib.im.messages.IMBaseMessage;
import com.cyveto.lib.im.messages.IMTextMessage;
import com.mineza.fengmi.api.UserRxApiImpl;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.Video;
import com.mineza.lib.videoplayer.bean.TimeBean;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserCarouselPresenter extends ErrorHandlingPresenter {

    private UserRxApiImpl userRxApi = new UserRxApiImpl();
    private WebcomRxApiImpl webcomRxApi = new WebcomRxApiImpl();
    /**
     * Holds the interval started by startTimer; it is replaced on each start and cancelled by
     * stopTimer.
     */
    private Subscription timerSubscription;
    /**
     * Holds the carousel request in flight; while it is still subscribed, loadCarousel ignores new
     * calls.
     */
    private Subscription carouselSubscription;

    /**
     * Holds the chat id of the last carousel that had one, so detachView can leave that
     * conversation.
     */
    private String chatId;
    /**
     * Set before a join is requested and cleared only by leaveChatRoom, so repeated carousel loads
     * request the join at most once until the room is left.
     */
    private AtomicBoolean chatRoomJoined = new AtomicBoolean(false);
    /**
     * Registered with IMManager only after a join succeeds and removed only after a quit succeeds;
     * it reacts only to IMTextMessage instances.
     */
    private MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessage(IMBaseMessage messages) {
            if(messages instanceof IMTextMessage){
                IMTextMessage textMessage = (IMTextMessage) messages;
                int type = textMessage.getType();
                int action = textMessage.getAction();
                Logger.errorMessage("---------他人页面接收到聊天室消息-------type--->>>>>>>"+type +
                        "----action->>>>>" +action);
                // 指定的指令消息：停止计时器并显示加载
                if(type== 200){
                    if(action== 101 || action== 102){
                        // Nothing here restarts the timer; only a later successful loadCarousel
                        // calls startTimer again.
                        stopTimer();
                        if(getUserView()!=null){
                            getUserView().showLoading();
                        }
                    }
                }
            }
        }
    };

    @Nullable
    public CarouselView getUserView() {
        // The result may be null, which is why every caller in this class checks it before use.
        return (CarouselView) super.getView();
    }

    @Override
    @Nullable
    public MvpView getView() {
        // This calls getUserView, which reads super.getView(), so this override does not call
        // itself.
        return getUserView();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The carousel request and timer are cancelled so no more replies or ticks reach the view,
        // then the conversation is left; with no chat id yet, leaveChatRoom does nothing.
        if(carouselSubscription !=null && !carouselSubscription.isUnsubscribed()){
            carouselSubscription.unsubscribe();
        }
        stopTimer();
        leaveChatRoom(chatId);
    }

    /**
     * 开启计时器
     */
    private void startTimer(final List<Video> videos){
        // A null or empty list does nothing. Otherwise stopTimer runs first, so at most one
        // interval is alive and an old one cannot keep updating the view.
        if(videos!=null && videos.size()>0){
            stopTimer();
            // interval waits a full period before its first tick, so the first refresh comes 5
            // seconds after the carousel is shown; each tick re-emits the same captured list.
            timerSubscription = Observable.interval(5L, TimeUnit.SECONDS)
                    .flatMap(new Func1<Long, Observable<List<Video>>>() {
                        @Override
                        public Observable<List<Video>> call(Long aLong) {
                            return Observable.just(videos);
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<List<Video>, Observable<Video>>() {
                        @Override
                        public Observable<Video> call(List<Video> videos) {
                            // Each tick makes one server-time request, and the chain after this
                            // receives the matching Video.
                            return findCurrentVideo(videos);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Video>() {
                        @Override
                        public void onCompleted() {
                        }
                        // Any failure ends the interval for good and leaves the view loading. That
                        // includes a tick where no video's window covers the server time, because
                        // first() then signals NoSuchElementException.
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if(getUserView()!=null){
                                getUserView().showLoading();
                            }
                        }
                        @Override
                        public void onNext(Video video) {
                            if(getUserView()!=null){
                                // indexOf maps the returned item back to its position in the
                                // captured list; if the second of three videos is on air, the view
                                // gets index 1.
                                getUserView().showVideos(videos.indexOf(video), videos);
                            }
                            Logger.errorMessage("------startVideoTimer--当前正在播放的视频-------->>>>"+video);
                        }
                    });
        }
    }
    /**
     * 停止计时器
     */
    private void stopTimer(){
        if(timerSubscription!=null && !timerSubscription.isUnsubscribed()){
            timerSubscription.unsubscribe();
        }
    }
    /**
     * 获取当前服务器时间，找到正在播放的视频
     */
    private Observable<Video> findCurrentVideo(final List<Video> videos){
        // The server time is fetched first, then the list is walked in order, and first stops at
        // the first video whose window contains that time.
        if(videos!=null && videos.size()>0){
            return webcomRxApi.getCurrentTime()
                    .subscribeOn(Schedulers.newThread())
                    .flatMap(new Func1<TimeBean, Observable<Video>>() {
                        @Override
                        public Observable<Video> call(final TimeBean timeBean) {
                            return Observable.from(videos)
                                    .first(new Func1<Video, Boolean>() {
                                        @Override
                                        public Boolean call(Video video) {
                                            // Every video tested, matching or not, goes through
                                            // playVideoAt, so it is set PLAYING and the ones
                                            // before it OFF; the last one tested ends up PLAYING.
                                            boolean isPlay = updatePlayState(video, timeBean);
                                            playVideoAt(videos,  videos.indexOf(video));
                                            return isPlay;
                                        }});
                        }
                    });
        }
        // A null or empty list yields a single null item and no time request is made.
        return Observable.just(null);
    }

    /**
     * Start and end are multiplied by 1000 before being compared with serverTime, and the window
     * includes its start but not its end. Example: starttime 100 and endtime 160 give 100000 to
     * 160000, so serverTime 130000 marks the video playing while 160000 does not. A video outside
     * the window keeps whatever play flag it already had.
     */
    private boolean updatePlayState(Video video , TimeBean timeBean){
        boolean isPlay = false;
        long serverTime = timeBean.serverTime;
        long stime = video.getStarttime()*1000L;
        long etime = video.getEndtime()*1000L;
        if (stime <= serverTime && etime > serverTime) {
            video.setIsPlay();
            isPlay = true;
        }
        return isPlay;
    }

    /**
     * An empty uid is ignored, and so is a call made while an earlier carousel request is still
     * subscribed; once that request has finished, a new call starts a fresh one.
     */
    public void loadCarousel(final String uid){
        if(!TextUtils.isEmpty(uid)){
            if(carouselSubscription ==null || carouselSubscription.isUnsubscribed()){
                carouselSubscription = userRxApi.getUserCarousel(uid)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<StatusModel<CarouselVideo>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Network or parsing failures show a fixed message with the
                                // throwable attached.
                                ErrorMessage msg = new ErrorMessage();
                                msg.message = "获取数据失败!";
                                msg.throwable = e;
                                if(getUserView()!=null){
                                    getUserView().showError(msg);
                                }
                            }

                            @Override
                            public void onNext(StatusModel<CarouselVideo> carousel) {
                                handleCarousel(carousel);
                            }

                            public void handleCarousel(StatusModel<CarouselVideo> carousel){
                                // On an OK reply the chat room is joined before the list is looked
                                // at, so a carousel with a chat id but no videos still joins.
                                if (carousel != null && carousel.isOK()) {
                                    // 加入聊天室
                                    if(carousel.getData() !=null && !TextUtils.isEmpty(carousel.getData().chatid)){
                                        chatId = carousel.getData().chatid;
                                        joinChatRoom(chatId);
                                    }
                                    // Videos are marked from their isPlay flags first. The view
                                    // then gets the carousel and the list with the on-air index,
                                    // which is -1 when no video is flagged, and the timer keeps
                                    // that index current afterwards.
                                    if (carousel != null && carousel.getData() != null && carousel.getData().list != null && carousel.getData().list.size() > 0) {
                                        // 更新视频的播放状态，并返回正在播放的视频下标
                                        int index = applyPlayingIndex(carousel.getData().list);
                                        if(getUserView()!=null){
                                            getUserView().showCarousel(carousel.getData());
                                            getUserView().showVideos(index, carousel.getData().list);
                                        }
                                        startTimer(carousel.getData().list);
                                    }else{
                                        // An OK reply with no videos only ends the loading state,
                                        // and no timer starts.
                                        if(getUserView()!=null){
                                            getUserView().hideLoading();
                                        }
                                    }
                                } else {
                                    // A non-OK reply passes the server's error_msg and error_no to
                                    // the view, while a null reply just ends loading.
                                    if (carousel != null) {
                                        ErrorMessage msg = new ErrorMessage();
                                        msg.message = carousel.error_msg;
                                        msg.code = carousel.error_no;
                                        if(getUserView()!=null){
                                            getUserView().showError(msg);
                                        }
                                    }else{
                                        if(getUserView()!=null){
                                            getUserView().hideLoading();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom(String chatId){
        // The flag is set before the asynchronous join and even when the token check below fails,
        // so a skipped or failed join is not retried until leaveChatRoom resets it.
        if(!TextUtils.isEmpty(chatId) && !chatRoomJoined.get()){
            chatRoomJoined.set(true);
            // The join uses the logged-in user's id; without a token or user id no request is
            // made.
            TokenBean token = AccountManager.getInstance().getToken();
            if(token!=null && !TextUtils.isEmpty(token.userid)){
                IMManager.getInstance().joinConversation(token.userid, chatId, new ImConversationCallback() {
                    @Override
                    public void onDone(AVIMConversation conversation, AVIMException e) {
                        if(e==null){
                            Logger.errorMessage("---UserCarouselPresenter----他人页面加入聊天室成功---------->>>>>");
                            // Listening starts only after the conversation is joined, so command
                            // messages are not seen before then.
                            registerMessageListener();
                        }else{
                            e.printStackTrace();
                            Logger.errorMessage("----UserCarouselPresenter---他人页面加入聊天室错误---------->>>>>");
                        }
                    }
                });
            }else{
                Logger.errorMessage("----UserCarouselPresenter---他人页面加入聊天室错误----参数为空------>>>>>");

            }
        }
    }

    /**
     * 退出聊天室
     */
    private void leaveChatRoom(String chatId){
        // With no chat id nothing happens. The flag is cleared before the quit completes, and the
        // listener is removed only if the quit succeeds.
        if(!TextUtils.isEmpty(chatId)){
            chatRoomJoined.set(false);
            TokenBean token = AccountManager.getInstance().getToken();
            if(token!=null && !TextUtils.isEmpty(token.userid)){
                IMManager.getInstance().quitConversation(token.userid, chatId, new ImConversationCallback() {
                    @Override
                    public void onDone(AVIMConversation conversation, AVIMException e) {
                        if(e==null){
                            Logger.errorMessage("----UserCarouselPresenter---他人页面退出聊天室成功---------->>>>>");
                            unregisterMessageListener();
                        }else{
                            e.printStackTrace();
                            Logger.errorMessage("-----UserCarouselPresenter--他人页面退出聊天室错误---------->>>>>");
                        }
                    }
                });
            }
        }
    }

    private void registerMessageListener(){
        IMManager.getInstance().addListener(messageListener);
    }
    private void unregisterMessageListener(){
        IMManager.getInstance().removeListener(messageListener);
    }

    /**
     * Finds the first video flagged isPlay and, if there is one, marks it PLAYING and every
     * earlier one OFF; returns its index, or -1 when none is flagged.
     */
    private int applyPlayingIndex(List<Video> videos){
        int index = this.findPlayingIndex(videos);
        if (index >= 0) {
            this.playVideoAt(videos, index);
        }
        return index;
    }

    /**
     * A linear scan that stops at the first hit, so a list flagged false, true, true gives 1.
     */
    private int findPlayingIndex(List<Video> videos){
        int index = -1;
        for(int i =0,size = videos.size(); i<size; i++){
            Video video = videos.get(i);
            if(video.isPlay()){
                index=i;
                break;
            }
        }
        return index;
    }

    /**
     * index must be a valid position: expireVideosBefore tolerates out-of-range values, but
     * get(index) throws, which is why applyPlayingIndex checks for -1 first.
     */
    private Video playVideoAt(List<Video> videos, int index){
        expireVideosBefore(index, videos);
        Video video = videos.get(index);
        video.life = Video.Life.PLAYING;
        return video;
    }

    /**
     * Only positions 0 to index-1 are set OFF, and an index at or past the list size changes
     * nothing. Example: index 2 in a list of four sets videos 0 and 1 OFF.
     */
    private List<Video> expireVideosBefore(int index, List<Video> videos){
        // 将前面播放过的轮播视频都设为播放结束
        if(index<videos.size()){
            for (int i = 0; i < index; i++) {
                Video v = videos.get(i);
                v.life = Video.Life.OFF;
            }
        }
        return videos;
    }
}
