/*
 * Manages the carousel activity's player chrome: the title bar, the player container, and the
 * half-screen and full-screen panels, and switches between them. Full-screen mode is read from the
 * full-screen panel's visibility, so getters such as getPlayerView and getChatRoomView return the
 * full-screen or half-screen counterpart at call time. While full screen is shown, video size
 * reports set the requested screen orientation. It also holds the list, playback, detail and chat
 * views that presenters fetch, and the playlist index it pushes to the detail view.
 */
package com.cyveto.fengmi.carousel;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veltetia.joker.dialog.DialogLiveFinished;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi._playerui.BottomMenu;
import com.cyveto.fengmi._playerui.FullScreen;
import com.cyveto.fengmi._playerui.HalfScreen;
import com.cyveto.fengmi.carousel.CarouselContract.DetailPresenter;
import com.cyveto.fengmi.carousel.CarouselContract.DetailView;
import com.cyveto.fengmi.carousel.CarouselContract.PlaybillView;
import com.cyveto.fengmi.carousel.CarouselContract.PlaybackView;
import com.cyveto.fengmi.chat.ChatContract.ChatView;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.view.dialog.PunishDialog;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.ScreenUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;
import com.mineza.lib.common.VideoSizeChangedListener;

public class CarouselViewer implements VideoSizeChangedListener {

    /**
     * Stays 0 until resetPlayerSize runs. switchToHalfScreen applies it, so resetPlayerSize must
     * come first or the container gets zero height.
     */
    private int playerHeight; // 半屏高度(像素)

    private Activity activity; // 所属 `视图` 容器
    private TitleBar titleBar; // 顶部栏(`半屏时的`)
    private View playerLayout; // 播放器布局容器(可能充满屏幕)
    private HalfScreen halfScreen; // 半屏界面
    private FullScreen fullScreen; // 全屏界面

    /**
     * Reset to 0 by showChannel and moved by playNext. Each change is pushed to
     * detailView.setCurrentIndex.
     */
    private int currentIndex; // 当前集合(视频列表)的播放位置
    private com.cyveto.fengmi._playerui.DetailView playerView; // 播放器详情View
    private DetailView detailView; // 详情UI
    private PlaybackView playbackView; // 播放View
    private PlaybillView listView; // 列表View
    private DialogLiveFinished liveFinishedDialog;

    private ChatView chatRoomView; // 聊天室
    private OrientationState orientationState; // 视频方向状态

    private View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * Must run after the activity's layout is set, because every view is looked up by id. The
     * activity must implement View.OnClickListener, since it is cast to one for the title-bar
     * buttons and both menus. The fragment with id fragment_carousel_detail must be a
     * TabDetailFragment, which serves as both detailView and playerView.
     */
    public CarouselViewer(AppCompatActivity activity) {
        this.activity = activity;

        TabDetailFragment fragment = (TabDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_carousel_detail);
        detailView = fragment;
        playerView = fragment;

        orientationState = new OrientationState();

        titleBar = (TitleBar) findView(R.id.titlebar);
        titleBar.setButtonIcon(R.id.Back, R.drawable.menu_close_white);
        titleBar.setButtonIcon(R.id.Next, R.drawable.menu_more_white);
        titleBar.setOnClickListener(R.id.Back, (View.OnClickListener) activity);
        titleBar.setOnClickListener(R.id.Next, (View.OnClickListener) activity);

        playerLayout = findView(R.id.player_ui_layout);

        halfScreen = (HalfScreen) findView(R.id.PlayerUIHalfScreen);
        halfScreen.hideHideView();
        halfScreen.isHideViewVisible();
        halfScreen.setOnItemClickListener((View.OnClickListener) activity);

        fullScreen = (FullScreen) findView(R.id.PlayerUIFullScreen);
        fullScreen.isHideViewVisible();
        BottomMenu bottomMenu = fullScreen.getBottomMenu();
        bottomMenu.setOnItemClickListener((View.OnClickListener) activity);
        bottomMenu.setMode(BottomMenu.MODE_MINI);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // A report with both sides 0 is ignored. Otherwise the video's shape is recorded, and the
        // orientation changes only while full screen is visible and the shape differs from the
        // last report. Example: 720x1280 in full screen after a landscape report calls
        // setPortrait. The state starts at 0, so the first report only records the shape.
        if(width != 0 || height != 0) {

            if (width < height) { // 竖屏视频 -> 全屏播放时竖屏播放
                if ( isFullScreenVisible() ) {
                    if( orientationState.isLandscapeState() )
                        setPortrait();
                }
                orientationState.setPortraitState();
            } else if (width >= height) { // 横屏视频 -> 全屏播放时横屏播放

                if ( isFullScreenVisible() ) {
                    if( orientationState.isPortraitState() )
                        setLandscape();
                }
                orientationState.setLandscapeState();
            }
        }
    }

    // 1: 竖屏视频, 2: 横屏视频
    class OrientationState {
        /**
         * Starts at 0, which matches neither check, until the first non-zero size report.
         */
        int state;

        void setPortraitState() { this.state = 1; }
        void setLandscapeState() { this.state = 2; }
        boolean isLandscapeState(){ return state == 2; }
        boolean isPortraitState(){ return state == 1; }
    }

    public Activity getActivity() { return activity; }
    public HalfScreen getHalfScreen() { return halfScreen; }
    public FullScreen getFullScreen() { return fullScreen; }
    /**
     * Casts whichever panel is current to LiveMarkView. In half-screen mode the half-screen panel
     * itself is returned, so it must be a LiveMarkView.
     */
    public com.cyveto.fengmi._playerui.LiveMarkView getCurrentDetailView() {
        return isFullScreenVisible() ? (com.cyveto.fengmi._playerui.LiveMarkView) fullScreen.getDetailView()
            : (com.cyveto.fengmi._playerui.LiveMarkView) halfScreen;
    }

    public void setPlayerView(com.cyveto.fengmi._playerui.DetailView playerView){ this.playerView = playerView; }
    public void setDetailView(DetailView detailView) { this.detailView = detailView; }
    public void setPlaybackView(PlaybackView playerView) { this.playbackView = playerView; }
    public void setListView(PlaybillView listView) { this.listView = listView; }
    public void setChatRoomView(ChatView chatRoomView) { this.chatRoomView = chatRoomView;  } // 设置聊天室

    public PlaybackView getPlaybackView() { return playbackView; }

    public OrientationState getOrientationState(){ return orientationState; }
    public com.cyveto.fengmi._playerui.DetailView getPlayerView() {
        return isFullScreenVisible() ? fullScreen.getDetailView() : playerView;
    }
    public DetailView getDetailView() {
        return detailView;
    }
    public PlaybillView getListView() { return listView; }
    public ChatView getChatRoomView() { // 聊天室
        return isFullScreenVisible() ? fullScreen.getChatRoomView() : chatRoomView;
    }

    /**
     * Sets a 16:9 height from the screen width, truncated to int. A 1080-pixel-wide screen gives
     * 1080 * 0.5625 = 607.5, stored as 607. The container's existing layout params are changed in
     * place.
     */
    public void resetPlayerSize(){
        int width = ScreenUtils.getScreenWidth(activity);
        playerHeight = (int) (width * (9f / 16f)); // 当前半高为16:9
        Debug.out("ActivityViewer resetPlayerSize: " + width + ", " + playerHeight);
        // 初始化容器高度
        playerLayout.getLayoutParams().height = playerHeight;
    }

    public void setTitle(String title){
        titleBar.setTitle(title);
        halfScreen.setTitle(title);
    }
    public void hideTitleBar(){
        titleBar.setVisibility(View.GONE);
    }
    public void showTitleBar(){
        titleBar.setVisibility(View.VISIBLE);
    }
    public void hidePlayerLayout(){ playerLayout.setVisibility(View.GONE); }
    public void showPlayerLayout(){ playerLayout.setVisibility(View.VISIBLE); }
    /**
     * Checks the requested orientation, not the device's actual one, so it reflects the last
     * setPortrait or setLandscape call.
     */
    public boolean isPortrait() {
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public boolean isFullScreenVisible() { return getFullScreenView().getVisibility() == View.VISIBLE; }
    public void showScreen(){
        if( isFullScreenVisible() )
            getFullScreen().setVisibility(View.VISIBLE);
        else
            getHalfScreen().setVisibility(View.VISIBLE);
    }
    public void hideScreen(){
        if( isFullScreenVisible() )
            getFullScreen().setVisibility(View.GONE);
        else
            getHalfScreen().setVisibility(View.GONE);
    }

    private View getFullScreenView() { return fullScreen; }
    private void hideFullScreenView() { getFullScreenView().setVisibility(View.GONE); }
    private void showFullScreenView() { getFullScreenView().setVisibility(View.VISIBLE); }

    /**
     * Requests landscape and clears FLAG_FULLSCREEN from the window. setPortrait does the same for
     * portrait.
     */
    public void setLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 半屏开始播放
    public void switchToHalfScreen() {
        // The cast assumes the container's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.height = playerHeight;
        playerLayout.setLayoutParams(layoutParams);
        // 回到竖屏方向
        if( !isPortrait() ) {
            setPortrait();
        }
        // 切换至半屏播放
        halfScreen.setVisibility(View.VISIBLE);
        // Because isFullScreenVisible reads this panel, the getters return half-screen views only
        // once it is hidden here.
        hideFullScreenView();
    }

    // 全屏开始播放
    public void switchToFullScreen() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        playerLayout.setLayoutParams(layoutParams);
        // 切换至全屏播放
        halfScreen.setVisibility(View.GONE);
        showFullScreenView();
        fullScreen.setChatBottomSize(!isPortrait()); // 按照当前方向同步聊天布局
    }

    public void showChannel(Channel channel, DetailPresenter presenter)
    {
        // Resolved at call time, so a call in full-screen mode binds the full-screen panel's
        // detail view instead of the fragment.
        com.cyveto.fengmi._playerui.DetailView view = getPlayerView();

        view.showChannelHeader(channel);
        view.setPresenter(presenter);

        // Links presenter and view both ways, so ChannelDetailPresenter updates this view when
        // detail and online-count responses arrive.
        presenter.setPlayerView(view);

        currentIndex = 0;
        detailView.setCurrentIndex(currentIndex);
    }

    /**
     * When there is no next item, the index wraps to 0 and detailView is notified, so playback
     * restarts from the first item.
     */
    public void playNext(){
        // Example: at index 2 with a next item the index becomes 3. Without one it returns to 0.
        if( detailView.hasNext() ){
            currentIndex++;
            detailView.setCurrentIndex(currentIndex);

        }else{
            currentIndex = 0;
            detailView.setCurrentIndex(currentIndex);
        }
    }

    // 只负责释放切换显示所需要的UI
    public void release() {
        // Only these four references are dropped; the activity, title bar and panels stay held.
        // Afterwards getDetailView, getListView and getPlaybackView return null, and so does
        // getPlayerView in half-screen mode.
        playerView = null;
        detailView = null;
        listView = null;
        playbackView = null;
    }

    // 全屏时处理退回,已处理时返回`true`
    public boolean exitFullScreenIfNeeded() {
        // Returns true only when full screen was showing and has been switched to half screen.
        // False means nothing changed.
        boolean consumed = false;
        if( isFullScreenVisible() ) {
            switchToHalfScreen();
            consumed = true;
        }
        return consumed;
    }

    public void showLiveFinished(User channel, String live_avatar_url) {
        // Dismisses any dialog still showing, then creates a new one on every call, so only the
        // latest is kept in liveFinishedDialog.
        hideLiveFinished();
        Logger.errorMessage("------LIVE----showLiveFinished----------->>>>>>"+channel);
        liveFinishedDialog = new DialogLiveFinished(activity);
        liveFinishedDialog.show(channel, 1,"1" );
        liveFinishedDialog.load(live_avatar_url);
    }

    public void hideLiveFinished() {
        Logger.errorMessage("------LIVE----hiddenLiveFinished----------->>>>>>");
        // Does nothing when no dialog was created or it is no longer showing.
        if (liveFinishedDialog != null && liveFinishedDialog.isShowing()) {
            liveFinishedDialog.dismiss();
        }
    }

    public void showLiveMenu() {
        new PunishDialog(activity).setType(PunishDialog.TYPE_OFFLINE);
    }
}
